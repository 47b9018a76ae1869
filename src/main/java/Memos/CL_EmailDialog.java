/*
 * Modal dialog that collects one e-mail address and hands it to the memo dialog, obtained from the
 * controller, through addModel1. initialize resets the field to "@" for reuse. Save checks the
 * text with isValid and hides the dialog only when the address passes. Cancel just hides it.
 */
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CL_EmailDialog extends JDialog implements CL_Constants, ActionListener {
  private static final long serialVersionUID = 3821503681472123230L;
  
  private CL_Controller   m_controller = null;

  private JButton         m_btnSave    = null;
  private JButton         m_btnCancel  = null;

  private JTextField      m_txtEmail   = null;

  public CL_EmailDialog(CL_Controller _controller) {
    setFont(FONT_ARIAL_PLAIN_13);
    setTitle(CL_Translations.translateByID(85, CL_Application.m_sLang));
    
    m_controller = _controller;
    
    // -- Center --
    JPanel pnlC = new JPanel();
    pnlC.add(CL_AWT.createLabel120(CL_Translations.translateByID(50, CL_Application.m_sLang)));
    pnlC.add(m_txtEmail = CL_AWT.createTextField(FONT_ARIAL_PLAIN_13, Color.BLACK, 300, 30, "@"));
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
    // Clearing the red marker on every click keeps an earlier failed check from lingering after a
    // retry or a cancel.
    m_txtEmail.setBackground(Color.WHITE);
    
    if(e.getSource() == m_btnSave) {
      // Check contents
      if(!m_txtEmail.getText().equals("")) {
        // Empty text is ignored silently and the dialog stays open. The prefilled "@" alone is
        // non-empty but fails the pattern, so saving it turns the field red.
        if(isValid(m_txtEmail.getText())) {
          m_controller.getMemoDlg().addModel1(m_txtEmail.getText());
          setVisible(false);
        }
        else {
          m_txtEmail.setBackground(Color.RED);
        }
      }
    }
    else if(e.getSource() == m_btnCancel) {
      setVisible(false);
    }
  }
  
  public void initialize() {
    m_txtEmail.setText("@");
  }
  
  public static boolean isValid(String content) {
    Pattern pattern = Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$", Pattern.CASE_INSENSITIVE);
    Matcher matcher = pattern.matcher(content);
    if(matcher.matches()) return true;

    return false;
  }
}
