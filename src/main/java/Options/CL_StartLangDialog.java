/*
 * First-start dialog that lets the user pick the application language before the main application
 * runs. The constructor fills the combo from CL_Languages.selectAll, preselects the stored LANG
 * value and leaves the dialog hidden. Save writes LANG and FIRSTSTART to CL_Parameters, hides the
 * dialog and calls start on the application. Closing the window instead ends the whole program.
 */
package Options;

import Application.CL_Application;
import Application.Model.CL_Languages;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Bean.CL_BeanLanguage;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class CL_StartLangDialog extends JDialog implements CL_Constants, ActionListener, Serializable {
  private static final long serialVersionUID = 4790804910016682934L;

  private CL_Application  m_application = null;

  private JButton         m_btnSave      = null;
  private JComboBox       m_cboLang      = null;
  
  public CL_StartLangDialog(CL_Application _application) {
    // -- Window Frame --
    setFont(FONT_ARIAL_PLAIN_13);
    setTitle(CL_Translations.translateByID(71, CL_Application.m_sLang));
    setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/flowmemo.gif"));
    
    m_application = _application;
    
    // -- Datas --
    JPanel pnlDatas = new JPanel();
    pnlDatas.setLayout(new GridLayout(1, 2, 3, 3));

    m_cboLang  = CL_AWT.createCombo120();
    
    // Filling controls
    ArrayList<CL_BeanLanguage> al = CL_Languages.selectAll();
    
    // Items are added in the order selectAll returns them. restoreParameters and updateParameters
    // treat the combo index as a language ID, so this order must match the IDs counted from 0.
    for(int i=0 ; i<al.size() ; i++) {
      m_cboLang.addItem(al.get(i).getCountry());
    }
    
    // Layout
    pnlDatas.add(CL_AWT.createLabel120(CL_Translations.translateByID(21, CL_Application.m_sLang)));pnlDatas.add(m_cboLang);
    getContentPane().add(pnlDatas, BorderLayout.CENTER);

    // -- Buttons --
    JPanel pnlButtons = new JPanel();
    
    pnlButtons.add((m_btnSave    = CL_AWT.createButton120(this, CL_Translations.translateByID(17, CL_Application.m_sLang))));
    getContentPane().add(pnlButtons, BorderLayout.SOUTH);

    addWindowListener(new WindowHandler());

    restoreParameters();
    
    pack();
    setResizable(false);
    // Passing null centers the dialog on the screen.
    setLocationRelativeTo(null);  
    setVisible(false);
  }

  class WindowHandler extends WindowAdapter {
    @Override
    public void windowClosing(WindowEvent e) {
      // Closing without Save ends the JVM, so start is never reached and FIRSTSTART keeps its
      // stored value.
      System.exit(0);
    }
  }
  
  private void restoreParameters() {
    // Converts the stored language code to its ID and uses that ID directly as the combo index.
    // For example, a code whose language has ID 2 selects the third entry.
    m_cboLang .setSelectedIndex(CL_Languages .selectByCode(CL_Parameters.get("LANG")).getID());
  }
  
  private void updateParameters() {
    // The reverse mapping looks up the selected index as an ID and stores that language's code.
    // Setting FIRSTSTART to false records that the first choice has been made.
    CL_Parameters.set("LANG", CL_Languages.selectByID(m_cboLang.getSelectedIndex()).getCode());
    CL_Parameters.set("FIRSTSTART", "false");
  }
  
  @Override
  public void actionPerformed(ActionEvent e) {
    if(e.getSource() == m_btnSave) {
      updateParameters();
      
      setVisible(false);
      
      m_application.start();
    }
  }
}
