/*
 * A Swing panel that gathers page setup for printing: a printer, an orientation, a paper format,
 * the paper size in points, the margins in inches and a copy count, plus a label showing the
 * current page out of the total. The constructor builds every widget in initLayout, which also
 * wires the three combo boxes, and then initListeners wires Restore Default and Print. Choosing a
 * printer refills the paper list with A4 and A3, keeping those the printer supports. Choosing a
 * paper or an orientation writes the matching width and height into the spinners and clicks Apply.
 * restoreParameters and saveParameters copy the settings to and from CL_Parameters as text, while
 * getPaper and getMargins read the spinners into the shared fields p and margins.
 */
package Printing;

import Application.CL_Application;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;
import java.util.Objects;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintServiceAttributeSet;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.PrinterName;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

public class CL_PageSetupPanelByFrame extends JPanel implements CL_Constants {	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Preview window passed to the constructor; the Print button prints through its editor pane
	 * printer.
	 */
	private CL_PreviewByFrame m_previewDlg = null;

	/**
	 * Single Paper returned by every getPaper call, so callers share it; its initial size seeds
	 * the width and height spinners, and Restore Default replaces it.
	 */
	Paper	        p = new Paper();
	/**
	 * Reused by getMargins, which overwrites all four sides on each call; 18 points is the 0.25
	 * inch default times 72.
	 */
	Insets        margins = new Insets(18,18,18,18);

	JSpinner      spnrPaperWidth = null;
	JSpinner      spnrPaperHeight = null;
	JSpinner      spnrMarginTop = null;
	JSpinner      spnrMarginBottom = null;
	JSpinner      spnrMarginLeft = null;
	JSpinner      spnrMarginRight = null;

	JButton btnRestoreDefault = new JButton (CL_Translations.translateByID(98, CL_Application.m_sLang));
	JButton btnPrint = new JButton (CL_Translations.translateByID(95, CL_Application.m_sLang));
	JButton btnApply = new JButton (CL_Translations.translateByID(99, CL_Application.m_sLang));

	private JComboBox  m_cboPrinterNames = null;
	private JComboBox  m_cboOrientation = null;
	private JComboBox  m_cboPaper = null;
	private JSpinner   spnrCopies = null;
	
	/**
	 * Total shown after the slash in the page label; only setNumberOfPages changes it.
	 */
	private int      	            m_iNumberOfPages = 0;
	private JLabel                  m_lblPage = null;	
	
	
	public CL_PageSetupPanelByFrame (CL_PreviewByFrame _previewDlg){
	  m_previewDlg = _previewDlg;
	  
	  initLayout();
	  initListeners();	  
	} 
	
	
	public void restoreParameters () {
	  for (int i = 0; i < m_cboPrinterNames.getItemCount(); i++) {
      // Picks the first printer whose name equals the stored one. Selecting fires the printer
      // listener, which refills the paper list, so the stored paper below is matched against that
      // printer's formats.
      if (m_cboPrinterNames.getItemAt(i).equals(CL_Parameters.get("PRINTSERVICE"))) {
        m_cboPrinterNames.setSelectedIndex(i);
        break;
      }
    }
    // When no name matched, for instance with no stored value, the first printer is used instead.
    if ((m_cboPrinterNames.getItemCount() > 0) && !m_cboPrinterNames.getSelectedItem().equals(CL_Parameters.get("PRINTSERVICE"))) {
      m_cboPrinterNames.setSelectedIndex(0);
    }
	  // Unlike the printer, an orientation or paper not found keeps the current selection.
	  for (int i = 0; i < m_cboOrientation.getItemCount(); i++) {
	    if (m_cboOrientation.getItemAt(i).equals(CL_Parameters.get("ORIENTATION"))) {
	      m_cboOrientation.setSelectedIndex(i);
	      break;
	    }
	  }
	  // A matching paper fires the paper listener, which sets width and height, but the stored
	  // PAPERW and PAPERH read next overwrite them.
	  for (int i = 0; i < m_cboPaper.getItemCount(); i++) {
	    if (m_cboPaper.getItemAt(i).equals(CL_Parameters.get("PAPER"))) {
	      m_cboPaper.setSelectedIndex(i);
	      break;
	    }
	  }
	  // Width and height are parsed as integers, and the margins and copies as doubles; copies go
	  // to their spinner as an Integer, the type of its model's bounds. The stored text must have
	  // that form, which saveParameters produces from the spinner values.
	  spnrPaperWidth.setValue(Integer.parseInt(CL_Parameters.get("PAPERW")));
	  spnrPaperHeight.setValue(Integer.parseInt(CL_Parameters.get("PAPERH")));
	  spnrMarginTop.setValue(Double.parseDouble(CL_Parameters.get("MARGET")));
	  spnrMarginBottom.setValue(Double.parseDouble(CL_Parameters.get("MARGEB")));
	  spnrMarginLeft.setValue(Double.parseDouble(CL_Parameters.get("MARGEL")));
	  spnrMarginRight.setValue(Double.parseDouble(CL_Parameters.get("MARGER")));
	  // Copies are parsed as a double and truncated, so stored text "3" or "3.0" both give 3; text
	  // that does not parse makes the parse calls here throw.
	  spnrCopies.setValue((int) Double.parseDouble(CL_Parameters.get("COPIES")));
	}	
	
	/**
	 * Values are stored as their toString text, e.g. width "595" and margin "0.25", the forms
	 * restoreParameters parses back.
	 */
	public void saveParameters () {
	  // A printer or paper list left empty is saved as "".
	  CL_Parameters.set("PRINTSERVICE", Objects.toString(m_cboPrinterNames.getSelectedItem(), ""));
	  // The orientation list always holds two items, so no empty guard is used here.
	  CL_Parameters.set("ORIENTATION", m_cboOrientation.getSelectedItem().toString());
	  CL_Parameters.set("PAPER", Objects.toString(m_cboPaper.getSelectedItem(), ""));
	  CL_Parameters.set("PAPERW", "" + spnrPaperWidth.getValue());
    CL_Parameters.set("PAPERH", "" + spnrPaperHeight.getValue());
    CL_Parameters.set("MARGET", "" + spnrMarginTop.getValue());
    CL_Parameters.set("MARGEB", "" + spnrMarginBottom.getValue());
    CL_Parameters.set("MARGEL", "" + spnrMarginLeft.getValue());
    CL_Parameters.set("MARGER", "" + spnrMarginRight.getValue());
    CL_Parameters.set("COPIES", "" + spnrCopies.getValue());
	}
	 
   // Init listeners
  protected void initListeners (){
    // 'Restore default' button listener
    btnRestoreDefault.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // The printer and paper lists may be empty. Changing the printer refills the paper list
          // and applies that paper's size, but the spinner values set below then overwrite it
          // with the default Paper size.
          if (m_cboPrinterNames.getItemCount() > 0) m_cboPrinterNames.setSelectedIndex(0);
          m_cboOrientation.setSelectedIndex(0);
          if (m_cboPaper.getItemCount() > 0) m_cboPaper.setSelectedIndex(0);
          // A new Paper has the library default size, US Letter at 612 x 792 points, both inside
          // the spinners' 100 to 2000 range.
          p = new Paper();
          spnrPaperWidth.setValue(new Integer((int)p.getWidth()));
          spnrPaperHeight.setValue(new Integer((int)p.getHeight()));
          spnrMarginTop.setValue(new Double(0.25));
          spnrMarginBottom.setValue(new Double(0.25));
          spnrMarginLeft.setValue(new Double(0.25));
          spnrMarginRight.setValue(new Double(0.25));
          spnrCopies.setValue(new Integer(1));
          // Saving right away makes a later restoreParameters bring back these defaults.
          saveParameters ();                     	          
        }
    });    

    // 'Print' button listener
    btnPrint.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        m_previewDlg.getEditorPanePrinter().print();
      }
    });
  }

  // Init layout
  protected void initLayout(){
    // A single GridBagConstraints is reused for every cell, so a gridwidth stays in force until it
    // is set again.
    JPanel pnlPrint = new JPanel();
    pnlPrint.setLayout(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();
    c.fill = GridBagConstraints.HORIZONTAL; 
    c.anchor = GridBagConstraints.WEST;
    c.ipadx = 5;
    c.ipady = 5; 

    // "Restore Default" button
    c.gridx = 0;
    c.gridy = 0;
    // This width of two columns also covers the printer, orientation and paper rows down to row 6.
    c.gridwidth = 2; 
    pnlPrint.add(btnRestoreDefault, c);
        
    // Printers
    c.gridx = 0;
    c.gridy = 1;
    pnlPrint.add(CL_AWT.createLabel(FONT_ARIAL_BOLD_16, Color.BLUE, 200, 30, 
        SwingConstants.LEFT, CL_Translations.translateByID(120, CL_Application.m_sLang)), c);
	     	 
    m_cboPrinterNames = new JComboBox();
    // Items are added before the listener below is attached, so no refill runs here: the paper
    // list stays empty and Print stays enabled until a printer is selected, e.g. by
    // restoreParameters.
    PrintService[] ps = PrinterJob.lookupPrintServices();
    for (int i = 0; i < ps.length; i++) {
      m_cboPrinterNames.addItem(ps[i].getName());	      
    }
    // Refill the paper formats supported by the selected printer
    m_cboPrinterNames.addActionListener (new ActionListener(){
      public void actionPerformed(ActionEvent e){
        // Clearing the list fires the paper listener with no selection, which its guards ignore;
        // adding the first format selects it and fires that listener again, setting its size.
        m_cboPaper.removeAllItems();
        PrintServiceAttributeSet psas = new HashPrintServiceAttributeSet();
        // Looks the service up by the selected name and uses the first match; with no match the
        // paper list stays empty.
        psas.add(new PrinterName((String) m_cboPrinterNames.getSelectedItem(), null));
        PrintService[] ps = PrintServiceLookup.lookupPrintServices(null, psas);
        if(ps.length > 0 && ps[0] != null) {	          
          // Only A4 and A3 are checked, so the list ends with zero, one or two formats.
          if (ps[0].isAttributeValueSupported(MediaSizeName.ISO_A4, null, null)) {
            m_cboPaper.addItem("Paper A4");
          }
          if (ps[0].isAttributeValueSupported(MediaSizeName.ISO_A3, null, null)) {
            m_cboPaper.addItem("Paper A3");
          }
        }          
        psas = null;
        ps = null;
        
        // Print is enabled only when both a printer and at least one supported format exist.
        btnPrint.setEnabled((m_cboPrinterNames.getItemCount() > 0) && (m_cboPaper.getItemCount() > 0));
      }
    });
    c.gridx = 0;
    c.gridy = 2;
    pnlPrint.add(m_cboPrinterNames, c);
	    
    // Orientation
    c.gridx = 0;
    c.gridy = 3;
    pnlPrint.add(CL_AWT.createLabel(FONT_ARIAL_BOLD_16, Color.BLUE, 200, 30, 
        SwingConstants.LEFT, CL_Translations.translateByID(121, CL_Application.m_sLang)), c);
	    
    // These two strings are also the values stored under ORIENTATION.
    String[] lstOrientations = {"PORTRAIT", "LANDSCAPE"};
    c.gridx = 0;
    c.gridy = 4;  
    pnlPrint.add(m_cboOrientation = new JComboBox(lstOrientations), c);
    m_cboOrientation.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        // Without a paper there is no size to swap, so orientation changes leave the spinners
        // alone.
        if (m_cboPaper.getSelectedItem() == null) {
          return;
        }
        if (m_cboOrientation.getSelectedItem().toString().equals("PORTRAIT")) {
          if (m_cboPaper.getSelectedItem().toString().equals("Paper A4")) {
              // Sizes are in points (1/72 inch): A4 is 595 x 842, A3 842 x 1191.
              spnrPaperWidth.setValue(595);
              spnrPaperHeight.setValue(842);
              // doClick fires the listeners registered on Apply just as a user click would, so the
              // new size takes effect at once.
              btnApply.doClick();
          }
          if (m_cboPaper.getSelectedItem().toString().equals("Paper A3")) {
              spnrPaperWidth.setValue(842);
              spnrPaperHeight.setValue(1191);
              btnApply.doClick();
          }
        }
        if (m_cboOrientation.getSelectedItem().toString().equals("LANDSCAPE")) {
          if (m_cboPaper.getSelectedItem().toString().equals("Paper A4")) {
            spnrPaperWidth.setValue(842);
            spnrPaperHeight.setValue(595);
            btnApply.doClick();
          }
          if (m_cboPaper.getSelectedItem().toString().equals("Paper A3")) {
            spnrPaperWidth.setValue(1191);
            spnrPaperHeight.setValue(842);
            btnApply.doClick();
          }          
        }
      }
    });
	    
	    // Paper type
    c.gridx = 0;
    c.gridy = 5;
    pnlPrint.add(CL_AWT.createLabel(FONT_ARIAL_BOLD_16, Color.BLUE, 200, 30, 
        SwingConstants.LEFT, CL_Translations.translateByID(122, CL_Application.m_sLang)), c);
        
    c.gridx = 0;
    c.gridy = 6;
    pnlPrint.add(m_cboPaper = new JComboBox(), c);
    m_cboPaper.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        // The same size table as the orientation listener, run when the paper changes; the count
        // and null checks skip the event fired while the list is being cleared and refilled.
        if ((m_cboOrientation.getSelectedItem().toString().equals("PORTRAIT")) && 
            (m_cboPaper.getItemCount() > 0)  && 
            (m_cboPaper.getSelectedItem() != null)) {
          if (m_cboPaper.getSelectedItem().toString().equals("Paper A4")) {
            spnrPaperWidth.setValue(595);
            spnrPaperHeight.setValue(842);
            btnApply.doClick();
          }
          if (m_cboPaper.getSelectedItem().toString().equals("Paper A3")) {
            spnrPaperWidth.setValue(842);
            spnrPaperHeight.setValue(1191);
            btnApply.doClick();
          }
        }
        if ((m_cboOrientation.getSelectedItem().toString().equals("LANDSCAPE")) && 
            (m_cboPaper.getItemCount() > 0)  && 
            (m_cboPaper.getSelectedItem() != null)) {
          if (m_cboPaper.getSelectedItem().toString().equals("Paper A4")) {
            spnrPaperWidth.setValue(842);
            spnrPaperHeight.setValue(595);
            btnApply.doClick();
          }
          if (m_cboPaper.getSelectedItem().toString().equals("Paper A3")) {
            spnrPaperWidth.setValue(1191);
            spnrPaperHeight.setValue(842);
            btnApply.doClick();
          }
        }
      }
    });

    // Paper parameters
    c.gridx = 0;
    c.gridy = 7;
    // From here labels sit in column 0 and their spinners in column 1.
    c.gridwidth = 1;
    pnlPrint.add(new JLabel(CL_Translations.translateByID(101, CL_Application.m_sLang)), c);
    c.gridx = 1;
    c.gridy = 7;
    // Integer model, 100 to 2000 points in steps of 5; restoreParameters parses PAPERW as an
    // integer to match.
    spnrPaperWidth = new JSpinner(new SpinnerNumberModel((int)p.getWidth(), 100, 2000, 5));
    pnlPrint.add(spnrPaperWidth, c);
    
    c.gridx = 0;
    c.gridy = 8;
    pnlPrint.add(new JLabel(CL_Translations.translateByID(100, CL_Application.m_sLang)), c);
    c.gridx = 1;
    c.gridy = 8;
    spnrPaperHeight = new JSpinner(new SpinnerNumberModel((int)p.getHeight(), 100, 2000, 5));
    pnlPrint.add(spnrPaperHeight, c);

    // Margins parameters
    c.gridx = 0;
    c.gridy = 9;
    pnlPrint.add(new JLabel(CL_Translations.translateByID(102, CL_Application.m_sLang)), c);
    c.gridx = 1;
    c.gridy = 9;
    // Double model in inches, 0.15 to 2 in steps of 0.5: from 0.25 one step up gives 0.75, while a
    // step down to -0.25 falls below the minimum and the value stays put.
    spnrMarginTop = new JSpinner(new SpinnerNumberModel(0.25, 0.15, 2, 0.5));
    pnlPrint.add(spnrMarginTop, c);
    c.gridx = 0;
    c.gridy = 10;
    pnlPrint.add(new JLabel(CL_Translations.translateByID(103, CL_Application.m_sLang)), c);
    c.gridx = 1;
    c.gridy = 10;
    // Rows run top, left, bottom, right, which is not the order of the getMargins fields.
    spnrMarginLeft = new JSpinner(new SpinnerNumberModel(0.25, 0.15, 2, 0.5));
    pnlPrint.add(spnrMarginLeft, c);

    c.gridx = 0;
    c.gridy = 11;
    pnlPrint.add(new JLabel(CL_Translations.translateByID(104, CL_Application.m_sLang)), c);
    c.gridx = 1;
    c.gridy = 11;
    spnrMarginBottom = new JSpinner(new SpinnerNumberModel(0.25, 0.15, 2, 0.5));
    pnlPrint.add(spnrMarginBottom, c);

    c.gridx = 0;
    c.gridy = 12;
    pnlPrint.add(new JLabel(CL_Translations.translateByID(105, CL_Application.m_sLang)), c);
    c.gridx = 1;
    c.gridy = 12;
    spnrMarginRight = new JSpinner(new SpinnerNumberModel(0.25, 0.15, 2, 0.5));
    pnlPrint.add(spnrMarginRight, c);
    
    // 'Apply' button
    c.gridx = 0;
    c.gridy = 13;
    // Apply spans both columns again; the copies row resets to one column.
    c.gridwidth = 2;
    pnlPrint.add(btnApply, c);

    // Number of copies
    c.gridx = 0;
    c.gridy = 14;
    c.gridwidth = 1;
    pnlPrint.add(CL_AWT.createLabel(FONT_ARIAL_BOLD_16, Color.BLUE, 200, 30, 
        SwingConstants.LEFT, CL_Translations.translateByID(119, CL_Application.m_sLang)), c);
    c.gridx = 1;
    c.gridy = 14;
    // Copies range from 1 to 10, as Integer values: a Double here could not be compared with the
    // bounds when stepping.
    spnrCopies = new JSpinner(new SpinnerNumberModel(1, 1, 10, 1));
    pnlPrint.add(spnrCopies, c);

    // Spacer
    c.gridx = 0;
    c.gridy = 15;
    pnlPrint.add(new JLabel(" "), c);
    
    // 'Print' button
    c.gridx = 0;
    c.gridy = 16;
    c.gridwidth = 2;
    pnlPrint.add(btnPrint, c);

    c.gridx = 0;
    c.gridy = 17;
    pnlPrint.add(new JLabel(" "), c);

    c.gridx = 0;
    c.gridy = 18;
    pnlPrint.add(new JLabel(" "), c);

    c.gridx = 0;
    c.gridy = 19;
    // Shows "0 / 0" until setNumberOfPages supplies a total.
    pnlPrint.add(m_lblPage = CL_AWT.createLabel(FONT_ARIAL_BOLD_24, Color.BLUE, 200, 30, 
        SwingConstants.CENTER, CL_Translations.translateByID(118, CL_Application.m_sLang)+" 0 / 0"), c);
 
    add(pnlPrint);
  }
  
  
  
   /*
    ===================================================================
    ACCESSORS
    ===================================================================
    */
    
   public Paper getPaper(){
     // Only the width and height change; the imageable area of p keeps whatever it held before.
     p.setSize(((Number) spnrPaperWidth.getValue()).doubleValue(), 
               ((Number) spnrPaperHeight.getValue()).doubleValue());
     return p;
   } 
   
   // Margins are converted from inches to points (72 per inch)
   public Insets  getMargins() {
     // Each side is truncated after scaling, e.g. 0.25 inch gives 18 points and 0.15 inch gives
     // 10.8, stored as 10.
     margins.top    = (int) (72*((Number) spnrMarginTop.getValue()).doubleValue());
     margins.bottom = (int) (72*((Number) spnrMarginBottom.getValue()).doubleValue());
     margins.left   = (int) (72*((Number) spnrMarginLeft.getValue()).doubleValue());
     margins.right  = (int) (72*((Number) spnrMarginRight.getValue()).doubleValue());
     
     return margins;
   }      
       
   /**
    * A new total also moves the label back to page 1, e.g. "1 / 5".
    */
   public void setNumberOfPages (int _n) {
     m_iNumberOfPages = _n;
     m_lblPage.setText(CL_Translations.translateByID(118, CL_Application.m_sLang)+" "+"1 / "+m_iNumberOfPages);
   }
   public int getNumberOfPages () {
     return m_iNumberOfPages;
   }  
   public void setIndexOfPages (int _i) {
     // The index is shown as given, without checking it against the total.
     m_lblPage.setText(CL_Translations.translateByID(118, CL_Application.m_sLang)+" "+_i+" / "+m_iNumberOfPages);
   }  

   public String getPrinterName () {
	  // Returns null when no print service was found, since then the list is empty.
	  if (m_cboPrinterNames.getItemCount() > 0){
	    return (String)m_cboPrinterNames.getSelectedItem();
	  }else{
	    return null;
	  }
	}

	public String getOrientation () {
	  // The list is filled with two orientations at construction, so this returns the current
	  // selection.
	  if (m_cboOrientation.getItemCount() > 0){
	    return (String)m_cboOrientation.getSelectedItem();
	  }else{
	    return null;
	  }
	}

	public String getPaperFormat () {
	  // Returns null when the selected printer supports neither A4 nor A3 or when no printer
	  // exists.
	  if (m_cboPaper.getItemCount() > 0){
      return (String)m_cboPaper.getSelectedItem();
    }else{
      return null;
    }
	}

   public int   getCopies() {
     // The model holds Integer values from 1 to 10, read here through Number.
     return ((Number) spnrCopies.getValue()).intValue();
   }
}
