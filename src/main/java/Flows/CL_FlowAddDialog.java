/*
 * Collects a title for a new flow and stores it: Save builds a CL_BeanFlow holding only that
 * title, passes it to CL_Flows.addRecord, hides the dialog and asks the controller to repopulate
 * its flows, while Cancel only hides it. The dialog is built hidden, so a caller must show it, and
 * initialize() clears the field so an earlier entry does not reappear.
 */
package Flows;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Flows;
import Application.Model.CL_Translations;

import Bean.CL_BeanFlow;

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

/**
 * The dialog is handed to createButton120 with each caption and serves as the shared listener,
 * telling the two buttons apart by event source.
 */
public class CL_FlowAddDialog extends JDialog implements CL_Constants, ActionListener
{              
     private static final long serialVersionUID = 3821503681472123230L;
                                   
     private CL_Controller m_controller = null;
                                   
     private JButton m_btnSave = null;
     private JButton m_btnCancel = null;
                                   
     private JTextField m_txtFlows = null;
                                   
     public CL_FlowAddDialog(CL_Controller _controller)
     {
          super();
                                   
          this.setFont(FONT_ARIAL_PLAIN_13);
          // Title and captions come from CL_Translations by numeric ID in the language held in
          // CL_Application.m_sLang, read once here, so a later language change does not retitle a
          // dialog that is already built.
          this.setTitle(CL_Translations.translateByID(9,CL_Application.m_sLang));
                                   
          m_controller = _controller;
                                   
          // CENTER
          JPanel pnlC = new JPanel();
               pnlC.add(CL_AWT.createLabel120(CL_Translations.translateByID(26,CL_Application.m_sLang)));
                    
               pnlC.add(m_txtFlows = CL_AWT.createTextField(FONT_ARIAL_PLAIN_13, Color.BLACK, 600, 30, ""));
                                   
               this.getContentPane().add(pnlC,BorderLayout.CENTER);
                                   
          // SOUTH
          JPanel pnlS = new JPanel();
               pnlS.add(m_btnSave   = CL_AWT.createButton120(this, CL_Translations.translateByID(56, CL_Application.m_sLang)));
               pnlS.add(m_btnCancel = CL_AWT.createButton120(this, CL_Translations.translateByID(43, CL_Application.m_sLang)));
                                   
               this.getContentPane().add(pnlS,BorderLayout.SOUTH);
                                   
          // pack sizes the window to its contents' preferred sizes before setResizable(false)
          // fixes that size.
          this.pack();
          this.setResizable(false);
          this.setVisible(false);
     }
                                   
     public void actionPerformed(ActionEvent e)
     {
          if(e.getSource().equals(m_btnSave))
          {
               // An empty field makes Save do nothing and leaves the dialog open; only the exact
               // empty string is refused, so a title made of spaces is stored.
               if(!m_txtFlows.getText().equals(""))
               {
                    CL_BeanFlow bf = new CL_BeanFlow();
                    
                    bf.setTitle(m_txtFlows.getText());
                    
                    CL_Flows.addRecord(bf);
                    
                    this.setVisible(false);
                    
                    // Refreshing only after addRecord lets the controller's list include the new
                    // flow.
                    m_controller.populateFlows();
               }
          }
          else if(e.getSource().equals(m_btnCancel))
          {
        	  this.setVisible(false);
          }
     }
     
     public void initialize()
     {
    	  m_txtFlows.setText("");
     }
}
