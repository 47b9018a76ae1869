/*
 * Modal options dialog for the language, a look-and-feel style name and the date format, all
 * stored in CL_Parameters. The constructor builds three label/combo rows, loads the current values
 * with restoreParameters and leaves the dialog hidden. The controller passed in is used only to
 * position it. Save writes all three values back, shows an information message and hides the
 * dialog. There is no Cancel button, so closing the window leaves the parameters untouched.
 */
package Options;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Languages;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Bean.CL_BeanLanguage;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class CL_StyleLangDialog extends JDialog implements CL_Constants, ActionListener, Serializable {
  private static final long serialVersionUID = 4790804910016682934L;

  private JButton         m_btnSave      = null;
  private JComboBox       m_cboLang      = null;
  private JComboBox       m_cboStyle     = null;
  private JComboBox       m_cboDate      = null;
  
  public CL_StyleLangDialog(CL_Controller _controller) {
    // -- Window Frame --
    setFont(FONT_ARIAL_PLAIN_13);
    setTitle(CL_Translations.translateByID(19, CL_Application.m_sLang));
    setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/flowmemo.gif"));
    setModal(true);
    
    // -- Datas --
    JPanel pnlDatas = new JPanel();
    // Three rows of two cells: each label is added just before its combo, so they pair up left to
    // right.
    pnlDatas.setLayout(new GridLayout(3, 2, 3, 3));

    m_cboLang  = CL_AWT.createCombo120();
    // Filling lang controls
    ArrayList<CL_BeanLanguage> al = CL_Languages.selectAll();
    for(int i=0 ; i<al.size() ; i++) { m_cboLang.addItem(al.get(i).getCountry()); }
    // Layout for Lang
    pnlDatas.add(CL_AWT.createLabel120(CL_Translations.translateByID(21, CL_Application.m_sLang)));pnlDatas.add(m_cboLang);

    // Filling style controls
    pnlDatas.add(CL_AWT.createLabel120(CL_Translations.translateByID(22, CL_Application.m_sLang)));
    // The selected entry's text is stored as STYLE verbatim, so these strings are the only values
    // this dialog can write for that parameter.
    String[] styleList = {"Java", "Windows", "Motif", "GTK", "Kunststoff", "Metal", "MacOS"};
    m_cboStyle = CL_AWT.createCombo120(styleList);
    // Layout for style
    pnlDatas.add(m_cboStyle);
    
    // Filling date controls
    pnlDatas.add(CL_AWT.createLabel120(CL_Translations.translateByID(53, CL_Application.m_sLang)));
    // Index 0, the day-first format, corresponds to DATEFORMAT_IS_FR being true, and index 1 is
    // month-first.
    String[] dateList = {"dd/MM/yyyy", "MM/dd/yyyy"};
    // Layout for date
    pnlDatas.add(m_cboDate = CL_AWT.createCombo120(dateList));

    getContentPane().add(pnlDatas, BorderLayout.CENTER);

    // -- Buttons --
    JPanel pnlSouth = new JPanel();
    
    pnlSouth.add((m_btnSave    = CL_AWT.createButton120(this, CL_Translations.translateByID(17, CL_Application.m_sLang))));
    getContentPane().add(pnlSouth, BorderLayout.SOUTH);

    restoreParameters();
    
    pack();
    setLocationRelativeTo(_controller);
    setResizable(false);
    setVisible(false);
  }
  
  private void restoreParameters() {
    // Uses the language ID as the combo index, which relies on the combo's filling order matching
    // the IDs.
    m_cboLang .setSelectedIndex(CL_Languages.selectByCode(CL_Parameters.get("LANG")).getID());
    m_cboStyle.setSelectedItem(CL_Parameters.get("STYLE"));
    // parseBoolean yields false for anything but a case-insensitive "true", including a missing
    // value, so all those cases select MM/dd/yyyy.
    if(Boolean.parseBoolean(CL_Parameters.get("DATEFORMAT_IS_FR"))) {
      m_cboDate.setSelectedIndex(0);
    }
    else {
      m_cboDate.setSelectedIndex(1);
    }
  }
  
  private void updateParameters() {
    CL_Parameters.set("LANG", CL_Languages.selectByID(m_cboLang.getSelectedIndex()).getCode());
    CL_Parameters.set("STYLE", m_cboStyle.getSelectedItem().toString());
    // Concatenating with "" turns the boolean into "true" or "false", the same text that
    // parseBoolean reads back in restoreParameters.
    CL_Parameters.set("DATEFORMAT_IS_FR", "" + (m_cboDate.getSelectedIndex() == 0));
  }
  
  @Override
  public void actionPerformed(ActionEvent e) {
    if(e.getSource() == m_btnSave) {
      updateParameters();
      // The message is shown before the dialog hides, and this message box blocks until it is
      // dismissed.
      CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(23, CL_Application.m_sLang)), "FlowMemo", JOptionPane.INFORMATION_MESSAGE);

      setVisible(false);
    }
  }
}
