package Memos;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CL_WwwDialog extends JDialog implements CL_Constants, ActionListener {
  private static final long serialVersionUID = 3821503681472123230L;
  
  private CL_Controller   m_controller = null;

  private JButton         m_btnSave    = null;
  private JButton         m_btnCancel  = null;

  private JTextField      m_txtWWW     = null;

  public CL_WwwDialog(CL_Controller _controller) {
    setFont(FONT_ARIAL_PLAIN_13);
    setTitle(CL_Translations.translateByID(86, CL_Application.m_sLang));
    
    m_controller = _controller;
    
    // -- Center --
    JPanel pnlC = new JPanel();
    pnlC.add(CL_AWT.createLabel120(CL_Translations.translateByID(87, CL_Application.m_sLang)));
    pnlC.add(m_txtWWW = CL_AWT.createTextField(FONT_ARIAL_PLAIN_13, Color.BLACK, 400, 30, "http://"));
    getContentPane().add(pnlC, BorderLayout.CENTER);
    
    // -- South --
    JPanel pnlS = new JPanel();
    pnlS.add(m_btnSave  = CL_AWT.createButton120(this, CL_Translations.translateByID(56, CL_Application.m_sLang)));
    pnlS.add(m_btnCancel= CL_AWT.createButton120(this, CL_Translations.translateByID(43, CL_Application.m_sLang)));
    getContentPane().add(pnlS, BorderLayout.SOUTH);

    pack();
    setResizable(false);
    setModal(true);
    setVisible(false);
  }
  
  @Override
  public void actionPerformed(ActionEvent e) {
    // Any red left over from an earlier rejected save is cleared before the new check.
    m_txtWWW.setBackground(Color.WHITE);
    	
    if(e.getSource() == m_btnSave) {
      // Check contents
      if(!m_txtWWW.getText().equals("")) {
        if(!m_txtWWW.getText().startsWith("http://") && !m_txtWWW.getText().startsWith("https://")) {
          m_txtWWW.setBackground(Color.RED);
        }
        else {
          m_controller.getMemoDlg().addModel2(m_txtWWW.getText());
          setVisible(false);
        }
      }
    }
    else if(e.getSource() == m_btnCancel) {
      setVisible(false);
    }
  }
  
  public void initialize() {
    m_txtWWW.setText("http://");
  }
}
