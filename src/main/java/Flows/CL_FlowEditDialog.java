/*
 * Renames an existing flow: the user picks a flow by title from a combo box and types a new title,
 * and Save sets that title on the matching CL_BeanFlow, writes it with CL_Flows.updateRecord,
 * hides the dialog and has the controller repopulate flows. As in the delete dialog, combo entries
 * and m_alFlows are index-aligned copies of one CL_Flows.selectAll() result. initialize() clears
 * the new-title field and reloads both lists before the dialog is reused.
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
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CL_FlowEditDialog extends JDialog implements CL_Constants, ActionListener
{              
     private static final long serialVersionUID = 3821503681472123230L;
                                   
     private CL_Controller m_controller = null;
                                   
     private JButton m_btnSave = null;
     private JButton m_btnCancel = null;
                                   
     private JComboBox m_cboFlows = null;
     private ArrayList<CL_BeanFlow> m_alFlows = null;
                                   
     private JTextField m_txtFlows = null;
                                   
     public CL_FlowEditDialog(CL_Controller _controller)
     {
          super();
                                   
          this.setFont(FONT_ARIAL_PLAIN_13);
          this.setTitle(CL_Translations.translateByID(10,CL_Application.m_sLang));
                                   
          m_controller = _controller;
                                   
          // CENTER
          JPanel pnlC = new JPanel();
               // A two-by-two grid: labels in column 0 and the combo box and text field in column
               // 1, with one row for the current flow and one for the new title.
               pnlC.setLayout(new GridBagLayout());
               
               GridBagConstraints c = new GridBagConstraints();
            
               // NONE keeps each component at its preferred size and WEST pins it to the left of
               // its cell, so labels and fields line up on their left edges.
               c.fill=GridBagConstraints.NONE;
               c.anchor=GridBagConstraints.WEST;
               
               c.ipadx = 3;
               c.ipady = 3;
               
               // One constraints object is reused for every add; GridBagLayout copies the
               // constraints when a component is added, so changing gridx and gridy afterwards
               // does not move earlier components.
               c.gridx=0;
               c.gridy=0;
               pnlC.add(CL_AWT.createLabel120(CL_Translations.translateByID(32,CL_Application.m_sLang)),c);

               m_cboFlows = CL_AWT.createCombo(FONT_ARIAL_PLAIN_13, Color.BLACK, 600, 30, false);
               m_alFlows = CL_Flows.selectAll();
               for(int i=0;i<m_alFlows.size();i++)
                    m_cboFlows.addItem(m_alFlows.get(i).getTitle());
               
               c.gridx=1;
               c.gridy=0;
               pnlC.add(m_cboFlows, c);
                    
               c.gridx=0;
               c.gridy=1;
               pnlC.add(CL_AWT.createLabel120(CL_Translations.translateByID(33,CL_Application.m_sLang)),c);

               c.gridx=1;
               c.gridy=1;
               pnlC.add(m_txtFlows = CL_AWT.createTextField(FONT_ARIAL_PLAIN_13, Color.BLACK, 600, 30, ""),c);
                                   
               this.getContentPane().add(pnlC,BorderLayout.CENTER);
                                   
          // SOUTH
          JPanel pnlS = new JPanel();
               pnlS.add(m_btnSave   = CL_AWT.createButton120(this, CL_Translations.translateByID(59, CL_Application.m_sLang)));
               pnlS.add(m_btnCancel = CL_AWT.createButton120(this, CL_Translations.translateByID(43, CL_Application.m_sLang)));
                                   
               this.getContentPane().add(pnlS,BorderLayout.SOUTH);
                                   
          this.pack();
          this.setResizable(false);
          this.setVisible(false);
     }
                                   
     public void actionPerformed(ActionEvent e)
     {
          if(e.getSource().equals(m_btnSave))
          {
            	  // a flow must be selected to be renamed
            	  if(!m_txtFlows.getText().equals("") && m_cboFlows.getSelectedIndex()>=0)
            	  {
            		  // The bean from m_alFlows is changed in place, so the list already holds the
            		  // new title before initialize reloads it.
            		  CL_BeanFlow bf = m_alFlows.get(m_cboFlows.getSelectedIndex());
                    
            		  bf.setTitle(m_txtFlows.getText());
                    
            		  CL_Flows.updateRecord(bf);
                    
            		  this.setVisible(false);
                    
            		  // Only flows are repopulated, because a rename leaves memos untouched.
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
    	  // The field starts empty rather than holding the selected flow's current title.
    	  m_txtFlows.setText("");
    	  
    	  m_cboFlows.removeAllItems();
          m_alFlows = CL_Flows.selectAll();
          for(int i=0;i<m_alFlows.size();i++)
             m_cboFlows.addItem(m_alFlows.get(i).getTitle());
     }
}
