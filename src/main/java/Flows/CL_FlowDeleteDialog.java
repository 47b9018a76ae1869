/*
 * Deletes a flow chosen by title, together with its memos and their ressources. The combo box
 * shows titles while m_alFlows keeps the matching CL_BeanFlow objects in the same order, so the
 * selected index leads back to the flow ID. Delete removes the flow record, then each memo's
 * ressources, then the memos, hides the dialog and has the controller repopulate flows and
 * redisplay. initialize() reloads both lists together and should run before the dialog is shown,
 * so that the index mapping matches the current records.
 */
package Flows;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Flows;
import Application.Model.CL_Memos;
import Application.Model.CL_Ressources;
import Application.Model.CL_Translations;

import Bean.CL_BeanFlow;
import Bean.CL_BeanMemo;

import Constants.CL_Constants;

import Util.CL_AWT;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class CL_FlowDeleteDialog extends JDialog implements CL_Constants, ActionListener
{              
     private static final long serialVersionUID = 3821503681472123230L;
                                   
     private CL_Controller m_controller = null;
                                   
     private JButton m_btnDelete = null;
     private JButton m_btnCancel = null;
                                   
     /**
      * Combo entries and m_alFlows must stay index-aligned; both are only ever filled from the
      * same CL_Flows.selectAll() result.
      */
     private JComboBox m_cboFlows = null;
     private ArrayList<CL_BeanFlow> m_alFlows = null;
                                   
     public CL_FlowDeleteDialog(CL_Controller _controller)
     {
          super();
                                   
          this.setFont(FONT_ARIAL_PLAIN_13);
          this.setTitle(CL_Translations.translateByID(11,CL_Application.m_sLang));
                                   
          m_controller = _controller;
                                   
          // CENTER
          JPanel pnlC = new JPanel();
               pnlC.add(CL_AWT.createLabel120(CL_Translations.translateByID(26,CL_Application.m_sLang)));
                    m_cboFlows = CL_AWT.createCombo(FONT_ARIAL_PLAIN_13, Color.BLACK, 600, 30, false);
               m_alFlows = CL_Flows.selectAll();
               for(int i=0;i<m_alFlows.size();i++)
                    m_cboFlows.addItem(m_alFlows.get(i).getTitle());
               
               pnlC.add(m_cboFlows);
                    
               this.getContentPane().add(pnlC,BorderLayout.CENTER);
                                   
          // SOUTH
          JPanel pnlS = new JPanel();
               pnlS.add(m_btnDelete   = CL_AWT.createButton120(this, CL_Translations.translateByID(42, CL_Application.m_sLang)));
               pnlS.add(m_btnCancel = CL_AWT.createButton120(this, CL_Translations.translateByID(43, CL_Application.m_sLang)));
                                   
               this.getContentPane().add(pnlS,BorderLayout.SOUTH);
                                   
          this.pack();
          this.setResizable(false);
          this.setVisible(false);
     }
                                   
     public void actionPerformed(ActionEvent e)
     {
          if(e.getSource().equals(m_btnDelete))
          {
               // When items are present, Swing's default model selects the first item added to an
               // empty combo box, so the index is 0 unless the user picked another; an empty list
               // makes Delete do nothing.
               if(m_cboFlows.getItemCount()>0)
               {
            	   // The flow ID is read again from m_alFlows for each later step, which still
            	   // works after this delete because the in-memory list is unchanged.
            	   CL_Flows.deleteRecordByID(m_alFlows.get(m_cboFlows.getSelectedIndex()).getID());
            	   
            	   // delete memos and their ressources, too
            	   for(CL_BeanMemo memo : CL_Memos.selectAllByFlowID(m_alFlows.get(m_cboFlows.getSelectedIndex()).getID()))
            		   CL_Ressources.deleteRecordsByMemoID(memo.getID());
            	   // Memos are deleted only after their ressources, because selectAllByFlowID
            	   // needs the memo rows to find the memo IDs; the other order would leave those
            	   // ressources behind.
            	   CL_Memos.deleteRecordsByFlowID(m_alFlows.get(m_cboFlows.getSelectedIndex()).getID());
                    
                    this.setVisible(false);
                    
                    m_controller.populateFlows();
                    // Unlike the add and edit dialogs, this also calls displayAll, since memos
                    // were removed along with the flow.
                    m_controller.displayAll();
               }
          }
          else if(e.getSource().equals(m_btnCancel))
          {
        	  this.setVisible(false);
          }
     }
     
     public void initialize()
     {
          // Clearing first keeps the reloaded titles from being appended to the old ones.
          m_cboFlows.removeAllItems();
          m_alFlows = CL_Flows.selectAll();
          for(int i=0;i<m_alFlows.size();i++)
             m_cboFlows.addItem(m_alFlows.get(i).getTitle());
     }
}
