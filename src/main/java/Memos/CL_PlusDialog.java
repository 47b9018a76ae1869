/*
 * Modal dialog with a single free-text field whose content is passed to the memo dialog through
 * addModel0 on Save. Save with empty text paints the field red and keeps the dialog open.
 * Otherwise the text is added and the dialog hides. Cancel only hides it, and initialize empties
 * the field for the next use.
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

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CL_PlusDialog extends JDialog implements CL_Constants, ActionListener {
  private static final long serialVersionUID = 3821503681472123230L;
  
  private CL_Controller   m_controller = null;

  private JButton         m_btnSave    = null;
  private JButton         m_btnCancel  = null;

  private JTextField      m_txtPlus    = null;

  public CL_PlusDialog(CL_Controller _controller) {
    setFont(FONT_ARIAL_PLAIN_13);
    setTitle(CL_Translations.translateByID(117, CL_Application.m_sLang));
    
    m_controller = _controller;
    
    // -- Center --
    JPanel pnlC = new JPanel();
    pnlC.add(m_txtPlus = CL_AWT.createTextField(FONT_ARIAL_PLAIN_13, Color.BLACK, 400, 30, ""));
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
    // Resetting the error colour first means only the outcome of the current click is shown.
    m_txtPlus.setBackground(Color.WHITE);

    if(e.getSource() == m_btnSave) {
      // Check contents
      if(!m_txtPlus.getText().equals("")) {
        // Any non-empty text is accepted as is, even text made only of spaces, since only equality
        // with the empty string is tested.
        m_controller.getMemoDlg().addModel0(m_txtPlus.getText());
        setVisible(false);
      }
      else {
        m_txtPlus.setBackground(Color.RED);
      }
    }
    else if(e.getSource() == m_btnCancel) {
      setVisible(false);
    }
  }
  
  /**
   * Empties the field so a reused dialog starts blank. The constructor already creates the field
   * empty, so this matters only after an earlier entry.
   */
  public void initialize() {
    m_txtPlus.setText("");
  }
}
