package Application.Controller;

import Application.CL_Application;
import Application.Model.CL_Flows;
import Application.Model.CL_Memos;
import Application.Model.CL_Parameters;
import Application.Model.CL_Ressources;
import Application.Model.CL_Translations;
import Application.View.CL_StatusBar;

import Bean.CL_BeanFlow;
import Bean.CL_BeanMemo;
import Bean.CL_BeanRessource;

import Constants.CL_Constants;

import Flows.CL_FlowAddDialog;
import Flows.CL_FlowDeleteDialog;
import Flows.CL_FlowEditDialog;

import Help.CL_AboutDialog;

import JComboBox.CL_ComboCursorPosition;

import Licence.CL_RegistryUser;

import Memos.CL_MemoDialog;

import Options.CL_StyleLangDialog;

import Printing.CL_EditorPanePrinterByDialog;
import Printing.CL_PreviewByFrame;

import Upgrade.CL_AutomaticUpgradeThread;

import Util.CL_AWT;
import Util.CL_Dateformat;
import Util.CL_File;
import Util.CL_Filter;
import Util.CL_OptionOpenPane;
import Util.CL_OptionPane;
import Util.CL_OptionSavePane;
import Util.CL_Path;

import com.lowagie.text.Document;
import com.lowagie.text.html.simpleparser.HTMLWorker;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.Paper;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.EventObject;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;
import javax.swing.text.JTextComponent;
import javax.swing.text.html.HTMLEditorKit;

/**
 * This class implements the application controller.
 * Note : This class is the main window of the application.
 * 
 * @see CL_Constants
 *
 */
public class CL_Controller extends JFrame implements ActionListener, CL_Constants {
	
	// [Variables] ------------------------------------------------------------
	private static final long serialVersionUID 	= -2482392351043829231L;

	// Vars
	private CL_Application	m_theApp			= null;
	
	// JMenuBar & JMenu.
	private JMenuBar		m_menuBar			= new JMenuBar();
	private JMenu			m_mnuFile			= null;	// Menu File
	private JMenu			m_mnuGlobalView		= null; // Menu Global view
	private JMenu			m_mnuFlow			= null; // Menu Flow
	private JMenu			m_mnuMemo			= null; // Menu Memo
	private JMenu			m_mnuOptions		= null; // Menu Options
	private JMenu			m_mnuHelp			= null; // Menu Help
	
	// JMenuItem & actions.
	// File.
	private FileAction		m_actQuit 			= null; // Exit
	private FileAction		m_actMoveDB			= null; // Move DB to other folder
	private FileAction		m_actSelectOtherDB	= null; // Select other DB
	// Global view.
	private JRadioButtonMenuItem 	m_radToday 		= null; // Show Today
	private JRadioButtonMenuItem 	m_radYesterday 	= null; // Show Yesterday
	private JRadioButtonMenuItem 	m_radMinusOneWeek 	= null; // Show Last Week
	private JRadioButtonMenuItem 	m_radMinusOneMonth 	= null; // Show Past Month
	// Flow.
	private FileAction		m_actAddFlow	 	  = null; // Add Flow
	private FileAction		m_actEditFlow	 	  = null; // Edit Flow
	private FileAction		m_actDeleteFlow 	  = null; // Delete Flow
	private FileAction		m_actExportFlow	 	  = null; // Export Flow
	private FileAction		m_actPreviewFlow	  = null; // Preview Flow
	private FileAction		m_actPrintFlow	 	  = null; // Print Flow
	// Memo.
	private FileAction		m_actAddMemo	 	  = null; // Add memo
	private FileAction		m_actEditMemo	 	  = null; // Edit memo
	private FileAction		m_actDeleteMemo 	  = null; // Delete memo
	private FileAction		m_actExportMemo	 	  = null; // Export memo
	private FileAction		m_actPreviewMemo	  = null; // Preview memo
	private FileAction		m_actPrintMemo	 	  = null; // Print memo
	// About, options and buy.
	private FileAction		m_actAbout	 		  = null; // About
	private FileAction		m_actLang	 		  = null; // Styles & Lang.
	private FileAction		m_actBuy	 		  = null; // Buy Now
	// Help.
	private FileAction		m_actHelp	 		  = null; // Online Help
	private FileAction		m_actLastVersion 	  = null; // Check last version
	
	// Modal dialog boxes.
	private CL_AboutDialog 			m_dlgAbout 		= null;
	private CL_StyleLangDialog 		m_dlgLang 		= null;
	private CL_MemoDialog 			m_dlgMemo 		= null;
	
	// StatusBar.
	private CL_StatusBar			m_status 		= null;
		
	// Flow dialog boxes.
	private CL_FlowAddDialog 		m_dlgFlowAdd   	= null;
	private CL_FlowEditDialog 		m_dlgFlowEdit  	= null;
	private CL_FlowDeleteDialog 	m_dlgFlowDelete = null;
		
	// Flows.
	private JComboBox				m_cboFlows 		= null;
	
	// Table for memos.
	private JTable					m_table 		= null;
	private DefaultTableModel 		m_model 		= null; 
	
	// Popup menu for table.
	private JPopupMenu 				m_PopupMenu 	= null;
	private JMenuItem 				m_mnuAddMemo   		= null;
	private JMenuItem 				m_mnuEditMemo  		= null;
	private JMenuItem 				m_mnuDeleteMemo 	= null;
	private JMenuItem 				m_mnuExportMemo   	= null;
	private JMenuItem 				m_mnuPreviewMemo   	= null;
	private JMenuItem 				m_mnuPrintMemo 		= null;
	
	// Beans.
	private ArrayList<CL_BeanFlow> 	m_arlFlows	= null;
	private ArrayList<CL_BeanMemo> 	m_arlMemos 	= null;
	
	// Memo search components.
	private JFormattedTextField m_txtFilterStartDate 	= null;
	private JFormattedTextField m_txtFilterEndDate 		= null;
	private JTextField 			m_txtFilterMemo 		= null;
	private JTextField 			m_txtFilterRessources 	= null;
	private JTextField 			m_txtFilterAuthor 		= null;
	private JButton 			m_btnFilter 			= null;
	
	/**
	 * Mirrors the DBDIRECTORY parameter. Both are updated together.
	 */
	private String		m_sDBDirectory		= null;
	/**
	 * Despite the name, this holds a full file path: first a default noname.htm, later the last
	 * exported file.
	 */
	private String		m_sExportDirectory	= null;
	/**
	 * Column order fixes the indexes used in displayAll, the renderers' column test and
	 * getColumnClass. Titles are translated once, with the language set when the frame is built.
	 */
	String[] m_sColumns = { CL_Translations.translateByID( 45, CL_Application.m_sLang ), // Creation date
							CL_Translations.translateByID( 39, CL_Application.m_sLang ), // Modification date
							CL_Translations.translateByID( 93, CL_Application.m_sLang ), // Text
							"[+]", "@", "www", "[f]", 
						  	CL_Translations.translateByID( 48, CL_Application.m_sLang ) // Author. 	
			              };
	
	/**
	 * Cleared after the first unlicensed notice, so the notice is not repeated.
	 */
	private boolean m_isOnlyOnce = true;
	/**
	 * Translated once and reused by the table tooltip.
	 */
	private String m_sFlowLabel = "";
	
	// [Methods] --------------------------------------------------------------

	/**
	 * Constructor of controller class.
	 * 
	 * @param _theApp	The CL_Application (controller) pointer.
	 */
	public CL_Controller( CL_Application _theApp ) {
		
		// General app settings.
		setFont( FONT_ARIAL_PLAIN_13 );
		this.setIconImage( Toolkit.getDefaultToolkit().getImage( CL_Path.getDefault() + "Images/flowmemo.gif" ) );
		
		// Call exit system click on X button of window.
		addWindowListener( new WindowHandler() );
			
		// Set application title.
		this.setTitle( "FlowMemo" );
		
		// Get controller.
		m_theApp = _theApp;
		
		// Create modal dialog boxes of application.
		m_dlgAbout 	= new CL_AboutDialog( this );
		m_dlgLang 	= new CL_StyleLangDialog( this );
		m_dlgMemo 	= new CL_MemoDialog( this );
		m_dlgFlowAdd 	= new CL_FlowAddDialog( this );
		m_dlgFlowEdit 	= new CL_FlowEditDialog( this );
		m_dlgFlowDelete 	= new CL_FlowDeleteDialog( this );
		
		// Get database and export directories.
		if ( CL_Parameters.get( "DBDIRECTORY" ).equals( "" ) ) {
			CL_Parameters.set( "DBDIRECTORY", new JFileChooser().getCurrentDirectory().getPath() );
		}
		if ( CL_Parameters.get( "EXPORTDIRECTORY" ).equals( "" ) ) {
			// The default export path includes a file name, so the save dialog proposes one.
			CL_Parameters.set( "EXPORTDIRECTORY", new JFileChooser().getCurrentDirectory().getPath() + "/noname.htm" );
		}
		m_sDBDirectory 		= CL_Parameters.get( "DBDIRECTORY" );
		m_sExportDirectory 	= CL_Parameters.get( "EXPORTDIRECTORY" );
		
		// Set title of application with database directory.
		this.setTitle( "FlowMemo : " + CL_Parameters.get( "XMLFLOWS" ) );

		// Create Popup menu for table.
		m_PopupMenu = new JPopupMenu();
		m_PopupMenu.add( m_mnuAddMemo   	= CL_AWT.createMenuItem( this, CL_Translations.translateByID( 60, CL_Application.m_sLang ) ) ); // Add memo.
		m_PopupMenu.add( m_mnuEditMemo  	= CL_AWT.createMenuItem( this, CL_Translations.translateByID( 61, CL_Application.m_sLang ) ) ); // Edit memo.
		m_PopupMenu.add( m_mnuDeleteMemo 	= CL_AWT.createMenuItem( this, CL_Translations.translateByID( 62, CL_Application.m_sLang ) ) ); // Delete memo.
		m_PopupMenu.addSeparator();
		m_PopupMenu.add( m_mnuExportMemo   	= CL_AWT.createMenuItem( this, CL_Translations.translateByID( 109, CL_Application.m_sLang ) + " (" + "pdf, htm" + ")" ) ); // Export memo.
		m_PopupMenu.addSeparator();
		m_PopupMenu.add( m_mnuPreviewMemo   = CL_AWT.createMenuItem( this, CL_Translations.translateByID( 108, CL_Application.m_sLang ) ) ); // Preview memo.
		m_PopupMenu.add( m_mnuPrintMemo 	= CL_AWT.createMenuItem( this, CL_Translations.translateByID( 106, CL_Application.m_sLang ) ) ); // Print memo.
		
		// Add Icons to JMenuItems.
		m_mnuAddMemo.setIcon( new ImageIcon( CL_Path.getDefault() + "Images/addmemo.png" ) ); // Add memo.
		m_mnuEditMemo.setIcon( new ImageIcon( CL_Path.getDefault() + "Images/editmemo.png" ) ); // Edit memo.
		m_mnuDeleteMemo.setIcon( new ImageIcon( CL_Path.getDefault() + "Images/deletememo.png" ) ); // Delete memo.
		m_mnuExportMemo.setIcon( new ImageIcon( CL_Path.getDefault() + "Images/exportmemo.png" ) ); // Export memo.
		m_mnuPreviewMemo.setIcon( new ImageIcon( CL_Path.getDefault() + "Images/preview.png" ) ); // Preview memo.
		m_mnuPrintMemo.setIcon( new ImageIcon( CL_Path.getDefault() + "Images/print.png" ) ); // Print memo.
		
		// Create main menu of application.
		this.setJMenuBar( m_menuBar );
		m_mnuFile	 		= CL_AWT.createMenu12( CL_Translations.translateByID( 36, CL_Application.m_sLang ) ); // File
		m_mnuGlobalView 	= CL_AWT.createMenu12( CL_Translations.translateByID( 112, CL_Application.m_sLang ) ); // Global View
		m_mnuFlow	 		= CL_AWT.createMenu12( CL_Translations.translateByID( 1, CL_Application.m_sLang ) ); // Flow
		m_mnuMemo	 		= CL_AWT.createMenu12( CL_Translations.translateByID( 6, CL_Application.m_sLang ) ); // Memo
		m_mnuHelp	 		= CL_AWT.createMenu12( CL_Translations.translateByID( 4, CL_Application.m_sLang ) ); // Help
		m_mnuOptions		= CL_AWT.createMenu12( CL_Translations.translateByID( 5, CL_Application.m_sLang ) ); // Options
		m_menuBar.add( m_mnuFile	 		); // File
		m_menuBar.add( m_mnuGlobalView 	); // Global View
		m_menuBar.add( m_mnuFlow	 		); // Flow
		m_menuBar.add( m_mnuMemo	 		); // Memo
		m_menuBar.add( m_mnuOptions	 		); // Options
		m_menuBar.add( m_mnuHelp			); // Help
		
		// Create actions of main menu for application.
		// File.
		m_actMoveDB		= new FileAction( CL_Translations.translateByID( 57, CL_Application.m_sLang ), null, CL_Translations.translateByID( 57, CL_Application.m_sLang ) ); // Move Database
		m_actMoveDB.putValue( Action.SMALL_ICON, new ImageIcon( CL_Path.getDefault() + "Images/explorer.png" ) );
		m_actSelectOtherDB = new FileAction( CL_Translations.translateByID( 83, CL_Application.m_sLang ), null, CL_Translations.translateByID( 83, CL_Application.m_sLang ) ); // Other DB
		m_actSelectOtherDB.putValue( Action.SMALL_ICON, new ImageIcon( CL_Path.getDefault() + "Images/explorer.png" ) );
		m_actQuit		= new FileAction( CL_Translations.translateByID( 29, CL_Application.m_sLang ), null, CL_Translations.translateByID( 29, CL_Application.m_sLang ) ); // Exit application
		m_actQuit.putValue( Action.SMALL_ICON, new ImageIcon( CL_Path.getDefault() + "Images/exit.png" ) );
		// Global View.
		m_radToday 	     	= CL_AWT.createRadioButtonMenuItem( FONT_ARIAL_PLAIN_13, null, CL_Path.getDefault() + "Images/today.png", CL_Translations.translateByID( 113, CL_Application.m_sLang ), true );  // Today
		m_radYesterday     	= CL_AWT.createRadioButtonMenuItem( FONT_ARIAL_PLAIN_13, null, CL_Path.getDefault() + "Images/yesterday.png", CL_Translations.translateByID( 114, CL_Application.m_sLang ), false ); // Yesterday
		m_radMinusOneWeek   = CL_AWT.createRadioButtonMenuItem( FONT_ARIAL_PLAIN_13, null, CL_Path.getDefault() + "Images/week.png", CL_Translations.translateByID( 115, CL_Application.m_sLang ), false ); // Last week
		m_radMinusOneMonth = CL_AWT.createRadioButtonMenuItem( FONT_ARIAL_PLAIN_13, null, CL_Path.getDefault() + "Images/month.png", CL_Translations.translateByID( 116, CL_Application.m_sLang ), false ); // Last month
		m_mnuGlobalView.add( m_radToday    );
		m_mnuGlobalView.add( m_radYesterday  );
		m_mnuGlobalView.add( m_radMinusOneWeek );
		m_mnuGlobalView.add( m_radMinusOneMonth );
		ButtonGroup bg = new ButtonGroup();
		bg.add( m_radToday    );
		bg.add( m_radYesterday  );
		bg.add( m_radMinusOneWeek );
		bg.add( m_radMinusOneMonth );
		// GLOBALVIEW "0" to "3" maps to the four periods in menu order. Any other value leaves
		// Today, which was created selected.
		if ( CL_Parameters.get( "GLOBALVIEW" ).equals( "0" ) )
			m_radToday.setSelected( true );
		if ( CL_Parameters.get( "GLOBALVIEW" ).equals( "1" ) )
			m_radYesterday.setSelected( true );
		if ( CL_Parameters.get( "GLOBALVIEW" ).equals( "2" ) )
			m_radMinusOneWeek.setSelected( true );
		if ( CL_Parameters.get( "GLOBALVIEW" ).equals( "3" ) )
			m_radMinusOneMonth.setSelected( true );
		// Listeners are added only after the saved choice is restored. Otherwise the restore would
		// call displayAll before m_cboFlows and m_table exist.
		m_radToday.addItemListener( new ItemListener() {
			public void itemStateChanged( ItemEvent e ) {
				// When radToday selected.
				if ( e.getStateChange() == ItemEvent.SELECTED ) {
					CL_Parameters.set( "GLOBALVIEW", "0" );
					// The period only affects the all-flows listing, so the table refreshes only
					// when the combo text is empty. Otherwise the new value is just stored and
					// takes effect later.
					if ( m_cboFlows.getEditor().getItem().equals( "" ) )
						displayAll();
				}
			}
		});
		m_radYesterday.addItemListener( new ItemListener() {
			public void itemStateChanged( ItemEvent e ) {
				// When radYesterday selected.
				if ( e.getStateChange() == ItemEvent.SELECTED ) {
					CL_Parameters.set( "GLOBALVIEW", "1" );
					if ( m_cboFlows.getEditor().getItem().equals( "" ) )
						displayAll();
				}
			}
		});
		m_radMinusOneWeek.addItemListener( new ItemListener() {
			public void itemStateChanged( ItemEvent e ) {
				// When radMinusOneWeek selected.
				if ( e.getStateChange() == ItemEvent.SELECTED ) {
					CL_Parameters.set( "GLOBALVIEW", "2" );
					if ( m_cboFlows.getEditor().getItem().equals( "" ) )
						displayAll();
				}
			}
		});
		m_radMinusOneMonth.addItemListener( new ItemListener() {
			public void itemStateChanged( ItemEvent e ) {
				// When radMinusOneMonth selected.
				if ( e.getStateChange() == ItemEvent.SELECTED ) {
					CL_Parameters.set( "GLOBALVIEW", "3" );
					if ( m_cboFlows.getEditor().getItem().equals( "" ) )
						displayAll();
				}
			}
		});
		// Flows.
		m_actAddFlow		= new FileAction( CL_Translations.translateByID(  9, CL_Application.m_sLang ), null, CL_Translations.translateByID(  9, CL_Application.m_sLang ) ); // Add Flow
		m_actAddFlow.putValue( Action.SMALL_ICON, new ImageIcon( CL_Path.getDefault() + "Images/addflow.png" ) );
		m_actEditFlow		= new FileAction( CL_Translations.translateByID( 10, CL_Application.m_sLang ), null, CL_Translations.translateByID( 10, CL_Application.m_sLang ) ); // Edit Flow
		m_actEditFlow.putValue( Action.SMALL_ICON, new ImageIcon( CL_Path.getDefault() + "Images/editflow.png" ) );
		m_actDeleteFlow	= new FileAction( CL_Translations.translateByID( 11, CL_Application.m_sLang ), null, CL_Translations.translateByID( 11, CL_Application.m_sLang ) ); // Delete Flow
		m_actDeleteFlow.putValue( Action.SMALL_ICON, new ImageIcon( CL_Path.getDefault() + "Images/deleteflow.png" ) );
		m_actExportFlow		= new FileAction( CL_Translations.translateByID( 110, CL_Application.m_sLang ) + " (" + "pdf, htm" + ")", null, CL_Translations.translateByID( 110, CL_Application.m_sLang ) + " (" + "pdf, htm" + ")" ); // Export Flow
		m_actExportFlow.putValue( Action.SMALL_ICON, new ImageIcon( CL_Path.getDefault() + "Images/exportflow.png" ) );
		m_actPreviewFlow	= new FileAction( CL_Translations.translateByID( 107, CL_Application.m_sLang ), null, CL_Translations.translateByID( 107, CL_Application.m_sLang ) ); // Preview
		m_actPreviewFlow.putValue( Action.SMALL_ICON, new ImageIcon( CL_Path.getDefault() + "Images/preview.png" ) );
		m_actPrintFlow		= new FileAction( CL_Translations.translateByID( 40, CL_Application.m_sLang ), null, CL_Translations.translateByID( 40, CL_Application.m_sLang ) ); // Print Flow
		m_actPrintFlow.putValue( Action.SMALL_ICON, new ImageIcon( CL_Path.getDefault() + "Images/print.png" ) );
		// Memo.
		m_actAddMemo		= new FileAction( CL_Translations.translateByID( 60, CL_Application.m_sLang ), null, CL_Translations.translateByID( 60, CL_Application.m_sLang ) ); // Add Memo
		m_actAddMemo.putValue( Action.SMALL_ICON, new ImageIcon( CL_Path.getDefault() + "Images/addmemo.png" ) );
		m_actEditMemo		= new FileAction( CL_Translations.translateByID( 61, CL_Application.m_sLang ), null, CL_Translations.translateByID( 61, CL_Application.m_sLang ) ); // Edit Memo
		m_actEditMemo.putValue( Action.SMALL_ICON, new ImageIcon( CL_Path.getDefault() + "Images/editmemo.png" ) );
		m_actDeleteMemo	= new FileAction( CL_Translations.translateByID( 62, CL_Application.m_sLang ), null, CL_Translations.translateByID( 62, CL_Application.m_sLang ) ); // Delete Memo
		m_actDeleteMemo.putValue( Action.SMALL_ICON, new ImageIcon( CL_Path.getDefault() + "Images/deletememo.png" ) );
		m_actExportMemo		= new FileAction( CL_Translations.translateByID( 109, CL_Application.m_sLang ) + " (" + "pdf, html" + ")", null, CL_Translations.translateByID( 109, CL_Application.m_sLang ) + " (" + "pdf, htm" + ")" ); // Export Memo
		m_actExportMemo.putValue( Action.SMALL_ICON, new ImageIcon( CL_Path.getDefault() + "Images/exportflow.png" ) );
		m_actPreviewMemo	= new FileAction( CL_Translations.translateByID( 108, CL_Application.m_sLang ), null, CL_Translations.translateByID( 108, CL_Application.m_sLang ) ); // Preview
		m_actPreviewMemo.putValue( Action.SMALL_ICON, new ImageIcon( CL_Path.getDefault() + "Images/preview.png" ) );
		m_actPrintMemo		= new FileAction( CL_Translations.translateByID( 106, CL_Application.m_sLang ), null, CL_Translations.translateByID( 106, CL_Application.m_sLang ) ); // Print
		m_actPrintMemo.putValue( Action.SMALL_ICON, new ImageIcon( CL_Path.getDefault() + "Images/print.png" ) );
		// Buy now.
		m_actBuy 			= new FileAction( CL_Translations.translateByID( 69, CL_Application.m_sLang ), null, CL_Translations.translateByID( 69, CL_Application.m_sLang ) ); // Buy now
		m_actBuy.putValue( Action.SMALL_ICON, new ImageIcon( CL_Path.getDefault() + "Images/buy.png" ) );
		
		// Help.
		m_actAbout			= new FileAction( CL_Translations.translateByID( 2, CL_Application.m_sLang ), null, CL_Translations.translateByID( 2, CL_Application.m_sLang ) ); // About Application...
		m_actAbout.putValue( Action.SMALL_ICON, new ImageIcon( CL_Path.getDefault() + "Images/about.png" ) );
		m_actHelp			= new FileAction( CL_Translations.translateByID( 4, CL_Application.m_sLang ), null, CL_Translations.translateByID( 4, CL_Application.m_sLang ) ); // Help
		m_actHelp.putValue( Action.SMALL_ICON, new ImageIcon( CL_Path.getDefault() + "Images/help.png" ) );
		
		// Options.
		m_actLang			= new FileAction( CL_Translations.translateByID( 19, CL_Application.m_sLang ), null, CL_Translations.translateByID( 19, CL_Application.m_sLang ) ); // Style & Language
		m_actLang.putValue( Action.SMALL_ICON, new ImageIcon( CL_Path.getDefault() + "Images/style.png" ) );
		// Upgrade.
		m_actLastVersion    = new FileAction( CL_Translations.translateByID( 3, CL_Application.m_sLang ) , null, CL_Translations.translateByID( 3, CL_Application.m_sLang ) ); // Check last version
		m_actLastVersion.putValue( Action.SMALL_ICON, new ImageIcon( CL_Path.getDefault() + "Images/download.png" ) );
		
		// Create menu items for main menu from actions.
		// File.
		CL_AWT.createMenuItem12( m_mnuFile, m_actMoveDB );
		CL_AWT.createMenuItem12( m_mnuFile, m_actSelectOtherDB );
		m_mnuFile.addSeparator();
		CL_AWT.createMenuItem12( m_mnuFile, m_actQuit );
		
		// Flow.
		CL_AWT.createMenuItem12( m_mnuFlow	, m_actAddFlow  );
		CL_AWT.createMenuItem12( m_mnuFlow	, m_actEditFlow );
		CL_AWT.createMenuItem12( m_mnuFlow	, m_actDeleteFlow );
		m_mnuFlow.addSeparator();
		CL_AWT.createMenuItem12( m_mnuFlow	, m_actExportFlow );
		m_mnuFlow.addSeparator();
		CL_AWT.createMenuItem12( m_mnuFlow	, m_actPreviewFlow );
		CL_AWT.createMenuItem12( m_mnuFlow	, m_actPrintFlow );
		
		// Memo.
		CL_AWT.createMenuItem12( m_mnuMemo	, m_actAddMemo );
		CL_AWT.createMenuItem12( m_mnuMemo	, m_actEditMemo );
		CL_AWT.createMenuItem12( m_mnuMemo	, m_actDeleteMemo );
		m_mnuMemo.addSeparator();
		CL_AWT.createMenuItem12( m_mnuMemo	, m_actExportMemo );
		m_mnuMemo.addSeparator();
		CL_AWT.createMenuItem12( m_mnuMemo	, m_actPreviewMemo );
		CL_AWT.createMenuItem12( m_mnuMemo	, m_actPrintMemo );

		// Options.
		CL_AWT.createMenuItem12( m_mnuOptions, m_actLang );
		
		// Help.
		CL_AWT.createMenuItem12( m_mnuHelp	, m_actLastVersion );
		m_mnuHelp.addSeparator();
		CL_AWT.createMenuItem12( m_mnuHelp	, m_actHelp );
		CL_AWT.createMenuItem12( m_mnuHelp	, m_actBuy );
		CL_AWT.createMenuItem12( m_mnuHelp	, m_actAbout );
		
		/** Create and add all graphics components. */
		
		// Create a variable which controls the grid bag layout.
		GridBagConstraints c = null;
		
		// North panel.
		JPanel pnlNorth = new JPanel(); // Panel for title, combo and memos infos.
		pnlNorth.setLayout( new GridBagLayout() );
		c = new GridBagConstraints();
		c.fill		= GridBagConstraints.NONE;
		c.anchor	= GridBagConstraints.WEST;
		c.ipadx		= 3;
		c.ipady		= 3;
		c.gridx		= 0;
		c.gridy		= 0;
		// Label for Flows.
		pnlNorth.add( CL_AWT.createLabel( FONT_ARIAL_BOLD_13, Color.BLUE, 120, 30, CL_Translations.translateByID( 26, CL_Application.m_sLang ) ), c );
		// Combo for Flows.
		c.gridx		= 1;
		c.gridy		= 0;
		pnlNorth.add( m_cboFlows = CL_AWT.createCombo( FONT_ARIAL_BOLD_16, Color.BLACK, 880, 30, true ), c );
		((JTextComponent)m_cboFlows.getEditor().getEditorComponent()).setDocument( new CL_ComboCursorPosition( m_cboFlows ) );
		// Leaving the combo field with text in it refreshes the table for that flow. Empty text is
		// handled by the Global view buttons instead.
		m_cboFlows.getEditor().getEditorComponent().addFocusListener( new FocusAdapter() {
			public void focusLost( FocusEvent e ) {
				// If combo contain characters then call displayAll.
				if ( !m_cboFlows.getEditor().getItem().equals( "" ) ) {
					displayAll();
				}
			}
		});
		// Panel for filter.
		c.gridx		= 0;
		c.gridy		= 1;
		c.anchor	= GridBagConstraints.CENTER;
		c.gridwidth = 2;
		JPanel pnlSearch = new JPanel();
		pnlSearch.setBorder( BorderFactory.createMatteBorder( 3 , 3, 3, 3, Color.BLUE ) );
		pnlSearch.add( CL_AWT.createLabel( FONT_ARIAL_BOLD_13, Color.BLUE, 110, 30, CL_Translations.translateByID( 31, CL_Application.m_sLang ) ) ); // Start date
		pnlSearch.add( m_txtFilterStartDate = CL_AWT.createMaskedTextField( FONT_ARIAL_BOLD_13, Color.BLACK, 110, 30, "##/##/#### ##:##" ) ); 
		pnlSearch.add( CL_AWT.createLabel( FONT_ARIAL_BOLD_13, Color.BLUE,  110, 30, CL_Translations.translateByID( 34, CL_Application.m_sLang ) ) ); // Last date
		pnlSearch.add( m_txtFilterEndDate = CL_AWT.createMaskedTextField( FONT_ARIAL_BOLD_13, Color.BLACK, 110, 30, "##/##/#### ##:##" ) ); 
		pnlSearch.add( CL_AWT.createLabel( FONT_ARIAL_BOLD_13, Color.BLUE,   50, 30, CL_Translations.translateByID( 41, CL_Application.m_sLang ) ) ); // Search
		pnlSearch.add( m_txtFilterMemo      = CL_AWT.createTextField( FONT_ARIAL_BOLD_13, Color.BLACK, 100, 30, "" ) ); 
		pnlSearch.add( CL_AWT.createLabel( FONT_ARIAL_BOLD_13, Color.BLUE,   70, 30,  "[+],@,www,[f]" ) ); // Ressources
		pnlSearch.add( m_txtFilterRessources = CL_AWT.createTextField( FONT_ARIAL_BOLD_13, Color.BLACK, 100, 30, "" ) ); 
		pnlSearch.add( CL_AWT.createLabel( FONT_ARIAL_BOLD_13, Color.BLUE,   50, 30, CL_Translations.translateByID( 37, CL_Application.m_sLang ) ) ); // Author
		pnlSearch.add( m_txtFilterAuthor    = CL_AWT.createTextField( FONT_ARIAL_BOLD_13, Color.BLACK, 100, 30, "" ) ); 
		pnlSearch.add( m_btnFilter = 
				       CL_AWT.createButton( this, FONT_ARIAL_BOLD_13, null, 30, 30, "", CL_Path.getDefault() + "Images/go.png" ) // Filter
				);
		// Only this button validates the date fields first. A bad date is marked red and the table
		// keeps its current content.
		m_btnFilter.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				// Filter data.
				if ( isControlsOK() )
					displayAll();
			}
		});
		
		pnlNorth.add( pnlSearch, c );
		this.getContentPane().add( pnlNorth, BorderLayout.NORTH );
		
		m_sFlowLabel = CL_Translations.translateByID( 1, CL_Application.m_sLang ) ; // Flow
		
		// Create table.
        Object[][] oDatas = new Object[0][8];
        // Start with zero rows and eight columns. displayAll replaces the data right after.
        m_model = new tableModel( oDatas, m_sColumns );
        
		m_table = new JTable( m_model ) {
			private static final long serialVersionUID = -2603524242691162229L;
		    // Implement table cell tooltips.
		    public String getToolTipText( MouseEvent e ) {
		          String tip = null;
		          // The tip is built only in the all-flows view, where rows from several flows are
		          // mixed. It names the flow of the selected row, whatever cell the mouse is over.
		          if ( m_table.getSelectedRowCount() > 0 && m_cboFlows.getEditor().getItem().equals( "" ) )
		        	  tip = m_sFlowLabel + " >>> " + getFlowTitle( m_arlMemos.get( m_table.convertRowIndexToModel( m_table.getSelectedRow() ) ).getFlowID() );
		          return tip;
		    }
		};
		// Preferred widths add up to 140+140+400+4*200+150 = 1430 pixels, wider than the
		// 1024-pixel window. With auto resize off, the scroll pane shows a horizontal bar instead
		// of squeezing the columns.
		m_table.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
		
		// Enable sort column table.
		TableRowSorter<TableModel> sorter = new  TableRowSorter<TableModel>( m_table.getModel() ) {
			 @Override 
			 public boolean isSortable( int column ) {
				 // Every column can be sorted by clicking its header.
				 return true; // boolean value per column
			 }
		 };
		 m_table.setRowSorter(sorter);
        m_table.setFont( FONT_ARIAL_PLAIN_13 );
        // 100-pixel rows let the wrapped text areas show several lines per memo.
        m_table.setRowHeight( 100 );
        m_table.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
        m_table.setGridColor( Color.white );
        m_table.addMouseListener( new MouseListener() {
        	private Point m_pntStart = null;
			public void mouseClicked( MouseEvent e ) {
				if ( e.getClickCount() == 2 ) {
					// Get the event source.
					JTable aTable = (JTable)e.getSource();
					// Get the model row for the point.
					int iRow = aTable.convertRowIndexToModel( aTable.rowAtPoint( e.getPoint() ) );
					// View memo detail.
					if ( m_arlMemos.size() > 0 ) {
						// Show modal dialog box for memo.
						m_dlgMemo.initialize();
						m_dlgMemo.set( m_arlMemos.get( iRow ) );
						m_dlgMemo.setLocationRelativeTo( m_theApp.getController() );
						m_dlgMemo.setVisible( true );
					}
				}
			}
			public void mouseEntered( MouseEvent e ) {
			}
			public void mouseExited( MouseEvent e ) {
			}
			public void mousePressed( MouseEvent e ) {
				// The press point is kept so the popup opens where the button went down. The popup
				// trigger comes with the press on some platforms, with the release on others.
				m_pntStart = e.getPoint();
				mouseReleased( e );
			}
			public void mouseReleased( MouseEvent e ) {
				// The popup opens only when a row is selected, since every item acts on the
				// selected memo.
				if ( m_table.getSelectedRowCount() > 0 && e.isPopupTrigger() )
				  m_PopupMenu.show( (Component) e.getSource(), this.m_pntStart.x, this.m_pntStart.y );
			}
       		
        });
		JScrollPane scrTable = new JScrollPane( m_table );
		scrTable.setPreferredSize( new Dimension( 580, 400 ) );
		this.getContentPane().add( scrTable, BorderLayout.CENTER );
	
		// StatusBar.
		this.m_status = new CL_StatusBar();
		getContentPane().add( m_status,  BorderLayout.SOUTH );
		
		// Initialize the size of the window using the screen size.
		if ( Toolkit.getDefaultToolkit().getScreenSize().getHeight() < 738 )
			this.setSize( 1024, 560 );
		else 
			this.setSize( 1024, 738 );
		// The window is 1024 wide and 560 or 738 high, chosen above by screen height. It is
		// centered on screen and cannot be resized.
		this.setLocationRelativeTo( null );
		this.setResizable( false );
		// The frame starts hidden and must be shown by its creator.
		this.setVisible( false );
		
		// Set current content depending of user settings.
		populateFlows();
		// populateFlows must run first: displayAll reads m_arlFlows and the combo index it fills.
		displayAll();
		
	} // Constructor.
	
	/**
	 * Close the jvm.
	 * 
	 */
	class WindowHandler extends WindowAdapter {
		/**
		 * Closing the window ends the process at once, with no further steps here.
		 */
		public void windowClosing( WindowEvent e ) {
			System.exit(0);
		}
	}
	
	/**
	 * Get a title of a flow.
	 * 
	 * @param _iFlowID
	 * @return The title of the flow, or an empty string if not found.
	 */
	private String getFlowTitle( int _iFlowID ) {
		// Search flows from his id.
		for ( int i = 0; i < m_arlFlows.size(); i++ ) {
			if ( m_arlFlows.get( i ).getID() == _iFlowID ) {
				return m_arlFlows.get( i ).getTitle();
			}
		}
		// If not found.
		return "";
	}
	
	/**
	 * Add all flow title in combobox.
	 * 
	 */
	public void populateFlows() {
		// After this, combo index i + 1 shows m_arlFlows.get(i). displayAll and the tooltip depend
		// on that offset.
		m_arlFlows = CL_Flows.selectAll();
		m_cboFlows.removeAllItems();
		// Initialise combobox.
		m_cboFlows.addItem( "" );
		for ( int i = 0; i < m_arlFlows.size(); i++ ) {
			m_cboFlows.addItem( m_arlFlows.get( i ).getTitle() );
       	}
	}
	
	@Override
	/**
	 * Call actions of application from popup menu in component (table... listener).
	 * 
	 */
	public void actionPerformed( ActionEvent e ) {
		// Popup items report here. Menu bar items are handled by FileAction.actionPerformed.
		if ( e.getSource() == m_mnuAddMemo ) {
			m_dlgMemo.initialize();
			m_dlgMemo.setLocationRelativeTo( m_theApp.getController() );
			m_dlgMemo.setVisible( true );
		}
		else if ( e.getSource() == m_mnuEditMemo ) {
			// Select a memo to update it.
			if ( m_table.getSelectedRowCount() > 0 ) {
				// Show modal dialog box for memo.
				m_dlgMemo.initialize();
				// The selected view row is converted to model order before reading m_arlMemos.
				m_dlgMemo.set( m_arlMemos.get( m_table.convertRowIndexToModel( m_table.getSelectedRow() ) ) );
				m_dlgMemo.setLocationRelativeTo( m_theApp.getController() );
				m_dlgMemo.setVisible( true );
			}
			// If not selected.
			else { 
				CL_OptionPane.showMessageDialog( CL_Application.m_controller, 
											   CL_AWT.createLabel( CL_Translations.translateByID( 63, CL_Application.m_sLang ) ), // Memo not selected !
											   "FlowMemo", 
											   JOptionPane.ERROR_MESSAGE );
			}
		}
		else if ( e.getSource() == m_mnuDeleteMemo ) {
			if ( m_table.getSelectedRowCount() > 0 ) {
				// The model row is taken before the memo and its ressources are removed.
				// displayAll then rebuilds m_arlMemos from the store.
				int iRow = m_table.convertRowIndexToModel( m_table.getSelectedRow() );
				// Delete memo in DB.
				CL_Memos.deleteRecordByID( m_arlMemos.get( iRow ).getID() );
				// Delete associated files with memo in DB.
				CL_Ressources.deleteRecordsByMemoID( m_arlMemos.get( iRow ).getID() );
				// Refresh table.
				displayAll();
			}
			// If not selected.
			else { 
				CL_OptionPane.showMessageDialog( CL_Application.m_controller, 
											   CL_AWT.createLabel( CL_Translations.translateByID( 63, CL_Application.m_sLang ) ), // Memo not selected !
											   "FlowMemo", 
											   JOptionPane.ERROR_MESSAGE );
			}
		}
		else if ( e.getSource() == m_mnuExportMemo ) {
			if ( m_table.getSelectedRowCount() > 0 ) {
				// Select filters (pdf, htm).
				ArrayList<CL_Filter> alFilters = new ArrayList<CL_Filter>();
				alFilters.add( new CL_Filter( "pdf", "PDF - PDF Format File" ) );
				alFilters.add( new CL_Filter( "htm", "HTM - HTML Format File" ) );
				// Show save dialog box for export memo in pdf or html format.
				File file = CL_OptionSavePane.showSaveDialogFileWithFilters( m_theApp.getController(),
						                                   new JFileChooser(),
						                                   alFilters,
						                                   CL_Translations.translateByID( 109, CL_Application.m_sLang ), // Export memo
						                                   CL_Translations.translateByID( 111, CL_Application.m_sLang ), // Export
						                                   new File( m_sExportDirectory ) );
				// Null means the dialog gave no file. The chosen path is stored as the next
				// default before the overwrite question, so even a declined overwrite is
				// remembered.
				if ( file != null ) {
					// Save new export directory.
					m_sExportDirectory = file.getPath();
					CL_Parameters.set( "EXPORTDIRECTORY", m_sExportDirectory );
					// Question for override.
					if ( file.exists() ) {
						// Only Yes goes on to delete the old file and write the new one; No or
						// closing the question keeps it.
						if ( JOptionPane.YES_OPTION != CL_OptionPane.showConfirmDialog( CL_Application.m_controller, 
								                                   CL_AWT.createLabel( "[" + file.getPath() + "] " + CL_Translations.translateByID( 38, CL_Application.m_sLang ) ),
								                                   CL_Translations.translateByID( 39, CL_Application.m_sLang ),   // Overwite
								                                   JOptionPane.YES_NO_OPTION ) ) return;
					}
					// Delete file if exits.
					if ( file.exists() )
						file.delete();
					// If no extension.
					if ( CL_File.getExtension( file ) == null ) {
						// Generate html file.
						exportHTMLMemo( file );
					}
					// If pdf extension.
					else if ( CL_File.getExtension( file ).equals( "pdf" ) ) {
						// Generate pdf file.
						exportPDFMemo( file );
					}
					// If htm extension.
					else if ( CL_File.getExtension( file ).equals( "htm" ) ) {
						// Generate html file.
						exportHTMLMemo( file );
					}
				}
			}
			else { 
				CL_OptionPane.showMessageDialog( CL_Application.m_controller, 
											   CL_AWT.createLabel( CL_Translations.translateByID( 63, CL_Application.m_sLang ) ), // Memo not selected !
											   "FlowMemo", 
											   JOptionPane.ERROR_MESSAGE );
			}
		}
		else if ( e.getSource() == m_mnuPreviewMemo ) {
			if ( m_table.getSelectedRowCount() > 0 ) {
				// Create print preview of editor pane.
				CL_PreviewByFrame dlg = new CL_PreviewByFrame( this, getEditorMemo() );  
				dlg.initialize( this );
				dlg.setVisible( true );
			}
			else { 
				CL_OptionPane.showMessageDialog( CL_Application.m_controller, 
											   CL_AWT.createLabel( CL_Translations.translateByID( 63, CL_Application.m_sLang ) ), // Memo not selected !
											   "FlowMemo", 
											   JOptionPane.ERROR_MESSAGE );
			}
		}
		else if ( e.getSource() == m_mnuPrintMemo ) {
			if ( m_table.getSelectedRowCount() > 0 ) {
				// Create print printer of editor pane.
				CL_EditorPanePrinterByDialog pnl = new CL_EditorPanePrinterByDialog( getEditorMemo(), 
														   new Paper(), 
														   new Insets( 18, 18, 18, 18 ) );
				pnl.printDefault();
			}
			else { 
				CL_OptionPane.showMessageDialog( CL_Application.m_controller, 
											   CL_AWT.createLabel( CL_Translations.translateByID( 63, CL_Application.m_sLang ) ), // Memo not selected !
											   "FlowMemo", 
											   JOptionPane.ERROR_MESSAGE );
			}
		}
	}

	/**
	 * Control if filter controls contains correct values.
	 * 
	 * 
	 * @return	true if no errors OK else false.
	 */
	private boolean isControlsOK() {
		// Both fields are reset to white before checking, so a corrected field loses its red mark.
		// Both are always checked, so two bad fields are both marked.
		boolean bOK = true;
		// Reset background value fields.
		m_txtFilterStartDate.setBackground( Color.WHITE );
		m_txtFilterEndDate.setBackground( Color.WHITE );
		// Parse value field date.
		if ( !m_txtFilterStartDate.getText().equals( "  /  /       :  " ) ) {
			try {
		  		// Parse start date.
		  		if ( Boolean.parseBoolean( CL_Parameters.get( "DATEFORMAT_IS_FR" ) ) )
		  			DATEFORMATddMMyyyyHHmm.parse( m_txtFilterStartDate.getText() );
		  		else
		  			DATEFORMATMMddyyyyHHmm.parse( m_txtFilterStartDate.getText() );
		  	} catch( Exception e ) {
		  		bOK = false;
		  		m_txtFilterStartDate.setBackground( Color.RED );
		  	}
		}
		if ( !m_txtFilterEndDate.getText().equals( "  /  /       :  " ) ) {
			try {
		  		// Parse end date.
		  		if ( Boolean.parseBoolean( CL_Parameters.get( "DATEFORMAT_IS_FR" ) ) )
		  			DATEFORMATddMMyyyyHHmm.parse( m_txtFilterEndDate.getText() );
		  		else
		  			DATEFORMATMMddyyyyHHmm.parse( m_txtFilterEndDate.getText() );
		  	} catch( Exception e ) {
		  		bOK = false;
		  		m_txtFilterEndDate.setBackground( Color.RED );
		  	}
		}
		// Return bOK.
		return bOK;
	}

	/**                                                                                                             
	 * Name : FileAction                                                                                             
	 * Use : Inner class for menu actions.
	 * 
	 * 
	 */
	public class FileAction extends AbstractAction {
		
		// Vars.
		private static final long serialVersionUID = -5401948103402060774L;
		/**
		 * actionPerformed dispatches by comparing this name with each action's NAME, and the first
		 * matching branch wins. Two actions with the same translated text would both run that
		 * branch.
		 */
		private String 	m_strName = null;
		
		/**
		 * Constructor of FileAction class.
		 * 
		 * @param _strName			Name of the action for JMenuItem.
		 * @param _strTooltip		Tooltip	of the action for JMenuItem.
		 * 
		 */
		FileAction( String _strName, String _strTooltip ) {
			super( _strName );
			this.m_strName = _strName;
			// A null tooltip leaves SHORT_DESCRIPTION unset.
			if (_strTooltip != null) putValue( SHORT_DESCRIPTION, _strTooltip );
		}
		
		/**
		 * Another Constructor of FileAction class.
		 * 
		 * @param _strName			Name of the action for JMenuItem.
		 * @param _keyStroke		Keystroke of the action for JMenuItem.
		 * @param _strTooltip		Tooltip	of the action for JMenuItem.
		 * 
		 */
		FileAction( String _strName, KeyStroke _keyStroke, String _strTooltip ) {
			// A null keystroke means the menu item has no accelerator.
			this( _strName, _strTooltip );
			if ( _keyStroke != null )
				putValue( ACCELERATOR_KEY, _keyStroke );
			if ( _strTooltip != null )
				putValue(SHORT_DESCRIPTION, _strTooltip);
		}
		
		/**
		 * Call actions of application from menu bar.
		 * 
		 */
		public void actionPerformed( ActionEvent e ) {
			
			// If action is Move DB to other directory.
			if ( m_strName.equals( m_actMoveDB.getValue( Action.NAME ) ) ) {
				// Select directory with JFileChooser.
				File dir = CL_OptionOpenPane.showOpenDialogDirectory( m_theApp.getController(),
							                        			               new JFileChooser(),
							                        			               CL_Translations.translateByID( 57, CL_Application.m_sLang ), // DB
							                        			               CL_Translations.translateByID( 84, CL_Application.m_sLang ), // OK
							                        			               new File( m_sDBDirectory ) );
				// DBDIRECTORY is saved as soon as a folder is picked, even if the overwrite
				// question below cancels the move.
				if ( dir != null ) {
					// Save new default directory.
					m_sDBDirectory = dir.getPath();
					CL_Parameters.set( "DBDIRECTORY", m_sDBDirectory );
					// Question for override.
					if ( dir.exists() ) {
						// The question is asked whenever the target folder exists. It warns that
						// the three XML files there will be replaced.
						if ( JOptionPane.YES_OPTION != CL_OptionPane.showConfirmDialog( CL_Application.m_controller, 
												                   CL_AWT.createLabel( "[FLOWS.XML, MEMOS.XML, RESSOURCES.XML] " + CL_Translations.translateByID( 38, CL_Application.m_sLang )  ),
												                   CL_Translations.translateByID( 39, CL_Application.m_sLang ), // Overwite
												                   JOptionPane.YES_NO_OPTION ) ) { return; }
					}
					// 1. Copy db.
					// 2. Change parameters.
					// 3. Transmit to CL_Flows, CL_Memos and CL_Ressources new directory.
					// Copying must come before the parameters change, because the source paths are
					// read from those same parameters.
					CL_File.copy( new File( CL_Parameters.get( "XMLFLOWS" ) ),
							      new File( m_sDBDirectory + "/FLOWS.XML" ) );
					CL_File.copy( new File( CL_Parameters.get( "XMLMEMOS" ) ),
							      new File( m_sDBDirectory + "/MEMOS.XML" ) );
					CL_File.copy( new File( CL_Parameters.get( "XMLFILES" ) ),
							      new File( m_sDBDirectory + "/RESSOURCES.XML" ) );
					
					// The three paths are rebuilt from the new folder and fixed file names.
					CL_Parameters.set( "XMLFLOWS", m_sDBDirectory + "/FLOWS.XML" );
					CL_Parameters.set( "XMLMEMOS", m_sDBDirectory + "/MEMOS.XML" );
					CL_Parameters.set( "XMLFILES", m_sDBDirectory + "/RESSOURCES.XML" );
					
					// These run only after the three path parameters hold the new locations.
					CL_Flows.setFileXML();
					CL_Memos.setFileXML();
					CL_Ressources.setFileXML();
					setTitle( "FlowMemo : " + CL_Parameters.get( "XMLFLOWS" ) );
				}
			}
			// If action is Select other DB.
			else if ( m_strName.equals( m_actSelectOtherDB.getValue( Action.NAME ) ) ) {
				// Select directory with JFileChooser.
				File dir = CL_OptionOpenPane.showOpenDialogDirectory( m_theApp.getController(),
							                        			               new JFileChooser(),
							                        			               CL_Translations.translateByID( 83, CL_Application.m_sLang ), // Selected directory DB
							                        			               CL_Translations.translateByID( 84, CL_Application.m_sLang ), // OK
							                        			               new File( m_sDBDirectory ) );
				// The folder is only switched to, never copied into. It must already hold all
				// three XML files.
				if ( dir != null && dir.exists() ) {
					// Save new default directory.
					m_sDBDirectory = dir.getPath();
					CL_Parameters.set( "DBDIRECTORY", m_sDBDirectory );
					// The check stops at the first missing file. DBDIRECTORY has already been
					// stored by then.
					if ( !new File( m_sDBDirectory + "/FLOWS.XML" ).exists() ) {
						CL_OptionPane.showMessageDialog( CL_Application.m_controller, 
								   CL_AWT.createLabel( CL_Translations.translateByID( 35, CL_Application.m_sLang ) + " [FLOWS.XML]" ), // Database not found
								   "FlowMemo", 
								   JOptionPane.ERROR_MESSAGE );
						return;
					}
					else if ( !new File( m_sDBDirectory + "/MEMOS.XML" ).exists() ) {
						CL_OptionPane.showMessageDialog( CL_Application.m_controller, 
								   CL_AWT.createLabel( CL_Translations.translateByID( 35, CL_Application.m_sLang ) + " [MEMOS.XML]" ), // Database not found
								   "FlowMemo", 
								   JOptionPane.ERROR_MESSAGE );
						return;
					}
					else if ( !new File( m_sDBDirectory + "/RESSOURCES.XML" ).exists() ) {
						CL_OptionPane.showMessageDialog( CL_Application.m_controller, 
								   CL_AWT.createLabel( CL_Translations.translateByID( 35, CL_Application.m_sLang ) + " [RESSOURCES.XML]" ), // Database not found
								   "FlowMemo", 
								   JOptionPane.ERROR_MESSAGE );
						return;
					}
					// Unlike the move action, the paths are repointed without copying anything.
					CL_Parameters.set( "XMLFLOWS", m_sDBDirectory + "/FLOWS.XML" );
					CL_Parameters.set( "XMLMEMOS", m_sDBDirectory + "/MEMOS.XML" );
					CL_Parameters.set( "XMLFILES", m_sDBDirectory + "/RESSOURCES.XML" );
					CL_Flows.setFileXML();
					CL_Memos.setFileXML();
					CL_Ressources.setFileXML();
					setTitle( "FlowMemo : " + CL_Parameters.get( "XMLFLOWS" ) );
					// The flows and memos listed are those of the new folder.
					populateFlows();
					displayAll();
				}
			}
			// If action is Add Flow.
			else if ( m_strName.equals( m_actAddFlow.getValue( Action.NAME ) ) ) {
				// Show modal dialog box for flow.
				m_dlgFlowAdd.initialize();
				m_dlgFlowAdd.setLocationRelativeTo( m_theApp.getController() );
				m_dlgFlowAdd.setVisible( true );
			}
			// If action is Edit Flow.
			else if ( m_strName.equals( m_actEditFlow.getValue( Action.NAME ) ) ) {
				// If the combo contains flows besides its empty entry.
				if ( m_cboFlows.getItemCount() > 1 ) {
					// Show editing modal dialog box.
					m_dlgFlowEdit.initialize();
					m_dlgFlowEdit.setLocationRelativeTo( m_theApp.getController() );
					m_dlgFlowEdit.setVisible( true );
				}
				else { 
					CL_OptionPane.showMessageDialog( CL_Application.m_controller, 
												   CL_AWT.createLabel( CL_Translations.translateByID( 20, CL_Application.m_sLang ) ), // No flows found.
												   "FlowMemo", 
												   JOptionPane.ERROR_MESSAGE );
				}
			}
			// If action is Delete Flow
			else if ( m_strName.equals( m_actDeleteFlow.getValue( Action.NAME ) ) ) {
				if ( m_cboFlows.getItemCount() > 1 ) {
					// Show modal dialog box for delete flow.
					m_dlgFlowDelete.initialize();
					m_dlgFlowDelete.setLocationRelativeTo( m_theApp.getController() );
					m_dlgFlowDelete.setVisible( true );
				}
				else { 
					CL_OptionPane.showMessageDialog( CL_Application.m_controller, 
												   CL_AWT.createLabel( CL_Translations.translateByID( 20, CL_Application.m_sLang ) ), // No flows found.
												   "FlowMemo", 
												   JOptionPane.ERROR_MESSAGE );
				}
			}
			// If action is Export Flow
			else if ( m_strName.equals( m_actExportFlow.getValue( Action.NAME ) ) ) {
				// Export needs at least one listed memo. It works in the all-flows view too,
				// exporting whatever the table lists.
				if ( m_table.getRowCount() > 0 ) {
					// Select filters (pdf, htm).
					ArrayList<CL_Filter> alFilters = new ArrayList<CL_Filter>();
					alFilters.add( new CL_Filter( "pdf", "PDF - PDF Format File" ) );
					alFilters.add( new CL_Filter( "htm", "HTM - HTML Format File" ) );
					// Show save dialog box for export flow in pdf or html format.
					File file = CL_OptionSavePane.showSaveDialogFileWithFilters( m_theApp.getController(),
							                                   new JFileChooser(),
							                                   alFilters,
							                                   CL_Translations.translateByID( 110, CL_Application.m_sLang ), // Export flow
							                                   CL_Translations.translateByID( 111, CL_Application.m_sLang ), // Export
							                                   new File( m_sExportDirectory ) );
					// Same path handling as the memo export. With no extension the flow goes to
					// HTML, and an extension other than pdf or htm writes nothing.
					if ( file != null ) {
						// Save new export directory.
						m_sExportDirectory = file.getPath();
						CL_Parameters.set( "EXPORTDIRECTORY", m_sExportDirectory );
						// Question for override.
						if ( file.exists() ) {
							if ( JOptionPane.YES_OPTION != CL_OptionPane.showConfirmDialog( CL_Application.m_controller, 
									                                   CL_AWT.createLabel( "[" + file.getPath() + "] " + CL_Translations.translateByID( 38, CL_Application.m_sLang ) ),
									                                   CL_Translations.translateByID( 39, CL_Application.m_sLang ),   // Overwite
									                                   JOptionPane.YES_NO_OPTION ) ) return;
						}
						// Delete file if exits.
						if ( file.exists() )
							file.delete();
						// If no extension.
						if ( CL_File.getExtension( file ) == null ) {
							// Generate html file.
							exportHTMLFlow( file );
						}
						// If pdf extension.
						else if ( CL_File.getExtension( file ).equals( "pdf" ) ) {
							// Generate pdf file.
							exportPDFFlow( file );
						}
						// If htm extension.
						else if ( CL_File.getExtension( file ).equals( "htm" ) ) {
							// Generate html file.
							exportHTMLFlow( file );
						}
					}
				}
				else { 
					CL_OptionPane.showMessageDialog( CL_Application.m_controller, 
												   CL_AWT.createLabel( CL_Translations.translateByID( 20, CL_Application.m_sLang ) ), // No flows found!
												   "FlowMemo", 
												   JOptionPane.ERROR_MESSAGE );
				}
			}
			// If action is preview flow.
			else if ( e.getSource() == m_actPreviewFlow ) {
				if ( m_table.getRowCount() > 0 ) {
					// Create print preview of editor pane.
					CL_PreviewByFrame dlg = new CL_PreviewByFrame( CL_Controller.this, getEditorFlow() );  
					dlg.initialize( CL_Controller.this );
					dlg.setVisible( true );
				}
				else { 
					CL_OptionPane.showMessageDialog( CL_Application.m_controller, 
												   CL_AWT.createLabel( CL_Translations.translateByID( 63, CL_Application.m_sLang ) ), // Memo not selected !
												   "FlowMemo", 
												   JOptionPane.ERROR_MESSAGE );
				}
			}
			// If action is print flow.
			else if ( e.getSource() == m_actPrintFlow ) {
				if ( m_table.getRowCount() > 0 ) {		
					// Create print printer of editor pane.
					CL_EditorPanePrinterByDialog pnl = new CL_EditorPanePrinterByDialog( getEditorFlow(), 
							                                   new Paper(), 
							                                   new Insets( 18, 18, 18, 18 ) );
					pnl.printDefault();
				}
				else { 
					CL_OptionPane.showMessageDialog( CL_Application.m_controller, 
												   CL_AWT.createLabel( CL_Translations.translateByID( 63, CL_Application.m_sLang ) ), // Memo not selected !
												   "FlowMemo", 
												   JOptionPane.ERROR_MESSAGE );
				}
			}
			// If action is Add Memo.
			else if ( m_strName.equals( m_actAddMemo.getValue( Action.NAME ) ) ) {
				// Show modal dialog box for memo.
				m_dlgMemo.initialize();
				m_dlgMemo.setLocationRelativeTo( m_theApp.getController() );
				m_dlgMemo.setVisible( true );
			}
			// Edit Memo.
			else if ( m_strName.equals( m_actEditMemo.getValue( Action.NAME ) ) ) {
				// Select a memo to update it.
				if ( m_table.getSelectedRowCount() > 0 ) {
					// Show modal dialog box for memo.
					m_dlgMemo.initialize();
					m_dlgMemo.set( m_arlMemos.get( m_table.convertRowIndexToModel( m_table.getSelectedRow() ) ) );
					m_dlgMemo.setLocationRelativeTo( m_theApp.getController() );
					m_dlgMemo.setVisible( true );
				}
				// If not selected.
				else { 
					CL_OptionPane.showMessageDialog( CL_Application.m_controller, 
												   CL_AWT.createLabel( CL_Translations.translateByID( 63, CL_Application.m_sLang ) ), // Memo not selected !
												   "FlowMemo", 
												   JOptionPane.ERROR_MESSAGE );
				}
			}
			// Delete Memo.
			else if ( m_strName.equals( m_actDeleteMemo.getValue( Action.NAME ) ) ) {
				if ( m_table.getSelectedRowCount() > 0 ) {
					int iRow = m_table.convertRowIndexToModel( m_table.getSelectedRow() );
					// Delete memo in DB.
					CL_Memos.deleteRecordByID( m_arlMemos.get( iRow ).getID() );
					// Delete associated files with memo in DB.
					CL_Ressources.deleteRecordsByMemoID( m_arlMemos.get( iRow ).getID() );
					// Refresh table.
					displayAll();
				}
				// If not selected.
				else { 
					CL_OptionPane.showMessageDialog( CL_Application.m_controller, 
												   CL_AWT.createLabel( CL_Translations.translateByID( 63, CL_Application.m_sLang ) ), // Memo not selected !
												   "FlowMemo", 
												   JOptionPane.ERROR_MESSAGE );
				}
			}
			// If action is Export Memo
			else if ( m_strName.equals( m_actExportMemo.getValue( Action.NAME ) ) ) {
				if ( m_table.getSelectedRowCount() > 0 ) {
					// Select filters (pdf, htm).
					ArrayList<CL_Filter> alFilters = new ArrayList<CL_Filter>();
					alFilters.add( new CL_Filter( "pdf", "PDF - PDF Format File" ) );
					alFilters.add( new CL_Filter( "htm", "HTM - HTML Format File" ) );
					// Show save dialog box for export memo in pdf or html format.
					File file = CL_OptionSavePane.showSaveDialogFileWithFilters( m_theApp.getController(),
							                                   new JFileChooser(),
							                                   alFilters,
							                                   CL_Translations.translateByID( 109, CL_Application.m_sLang ), // Export memo
							                                   CL_Translations.translateByID( 111, CL_Application.m_sLang ), // Export
							                                   new File( m_sExportDirectory ) );
					// With no extension the memo goes to HTML. An extension other than pdf or htm,
					// such as html, writes nothing.
					if ( file != null ) {
						// Save new export directory.
						m_sExportDirectory = file.getPath();
						CL_Parameters.set( "EXPORTDIRECTORY", m_sExportDirectory );
						// Question for override.
						if ( file.exists() ) {
							if ( JOptionPane.YES_OPTION != CL_OptionPane.showConfirmDialog( CL_Application.m_controller, 
									                                   CL_AWT.createLabel( "[" + file.getPath() + "] " + CL_Translations.translateByID( 38, CL_Application.m_sLang ) ),
									                                   CL_Translations.translateByID( 39, CL_Application.m_sLang ),   // Overwite
									                                   JOptionPane.YES_NO_OPTION ) ) return;
						}
						// Delete file if exits.
						if ( file.exists() )
							file.delete();
						// If no extension.
						if ( CL_File.getExtension( file ) == null ) {
							// Generate html file.
							exportHTMLMemo( file );
						}
						// If pdf extension.
						else if ( CL_File.getExtension( file ).equals( "pdf" ) ) {
							// Generate pdf file.
							exportPDFMemo( file );
						}
						// If htm extension.
						else if ( CL_File.getExtension( file ).equals( "htm" ) ) {
							// Generate html file.
							exportHTMLMemo( file );
						}
					}
				}
				else { 
					CL_OptionPane.showMessageDialog( CL_Application.m_controller, 
												   CL_AWT.createLabel( CL_Translations.translateByID( 63, CL_Application.m_sLang ) ), // Memo not selected !
												   "FlowMemo", 
												   JOptionPane.ERROR_MESSAGE );
				}
			}
			// If action is preview memo.
			else if ( m_strName.equals( m_actPreviewMemo.getValue( Action.NAME ) ) ) {
				if ( m_table.getSelectedRowCount() > 0 ) {
					// Create print preview of editor pane.
					CL_PreviewByFrame dlg = new CL_PreviewByFrame( CL_Controller.this, getEditorMemo() );  
					dlg.initialize( CL_Controller.this );
					dlg.setVisible( true );
				}
				else { 
					CL_OptionPane.showMessageDialog( CL_Application.m_controller, 
												   CL_AWT.createLabel( CL_Translations.translateByID( 63, CL_Application.m_sLang ) ), // Memo not selected !
												   "FlowMemo", 
												   JOptionPane.ERROR_MESSAGE );
				}
			}
			// If action is print memo.
			else if ( m_strName.equals( m_actPrintMemo.getValue( Action.NAME ) ) ) {
				if ( m_table.getSelectedRowCount() > 0 ) {		
					// Create print printer of editor pane.
					CL_EditorPanePrinterByDialog pnl = new CL_EditorPanePrinterByDialog( getEditorMemo(), 
							                                   new Paper(), 
							                                   new Insets( 18, 18, 18, 18 ) );
					pnl.printDefault();
				}
				else { 
					CL_OptionPane.showMessageDialog( CL_Application.m_controller, 
												   CL_AWT.createLabel( CL_Translations.translateByID( 63, CL_Application.m_sLang ) ), // Memo not selected !
												   "FlowMemo", 
												   JOptionPane.ERROR_MESSAGE );
				}
			}
			// If action is buy now.
			else if ( m_strName.equals( m_actBuy.getValue( Action.NAME ) ) ) {
				// Open default web browser. 
				if ( Desktop.getDesktop().isSupported( Desktop.Action.BROWSE ) ) {
					try {
						// The current language code is passed as a query parameter. Browser
						// failures are only printed.
						Desktop.getDesktop().browse( new URI( "https://www.shop.example/flowmemo.aspx?LANGUAGE=" + CL_Application.m_sLang ) );
					} catch ( IOException e1 ) {
						e1.printStackTrace();
					} catch ( URISyntaxException e1 ) {
						e1.printStackTrace();
					}
				}
			}
			// If action is preview flow.
			else if ( m_strName.equals( m_actPreviewFlow.getValue( Action.NAME ) ) ) {
				if ( m_table.getRowCount() > 0 ) {
					// Create print preview of editor pane.
					CL_PreviewByFrame dlg = new CL_PreviewByFrame( CL_Controller.this, getEditorFlow() );  
					dlg.initialize( CL_Controller.this );
					dlg.setVisible( true );
				}
				else { 
					CL_OptionPane.showMessageDialog( CL_Application.m_controller, 
												   CL_AWT.createLabel( CL_Translations.translateByID( 63, CL_Application.m_sLang ) ), // Memo not selected !
												   "FlowMemo", 
												   JOptionPane.ERROR_MESSAGE );
				}
			}
			// If action is print flow.
			else if ( m_strName.equals( m_actPrintFlow.getValue( Action.NAME ) ) ) {
				if ( m_table.getRowCount() > 0 ) {		
					// Create print printer of editor pane.
					CL_EditorPanePrinterByDialog pnl = new CL_EditorPanePrinterByDialog( getEditorFlow(), 
							                                   new Paper(), 
							                                   new Insets( 18, 18, 18, 18 ) );
					pnl.printDefault();
				}
				else { 
					CL_OptionPane.showMessageDialog( CL_Application.m_controller, 
												   CL_AWT.createLabel( CL_Translations.translateByID( 63, CL_Application.m_sLang ) ), // Memo not selected !
												   "FlowMemo", 
												   JOptionPane.ERROR_MESSAGE );
				}
			}
			// Quit.
			else if ( m_strName.equals( m_actQuit.getValue( Action.NAME ) ) ) {
				System.exit(0);
			}
			// Check last version.
			else if ( m_strName.equals( m_actLastVersion.getValue( Action.NAME ) ) ) {
				// Check for last version.
				new CL_AutomaticUpgradeThread( false );   // False : Not an automatic check.
			}			
			// Online help.
			else if ( m_strName.equals( m_actHelp.getValue( Action.NAME ) ) ) {
				// Open default web browser. 
				if ( Desktop.getDesktop().isSupported( Desktop.Action.BROWSE ) ) {
					try {
						// Same as the shop page: the language code goes in the query, and failures
						// are only printed.
						Desktop.getDesktop().browse( new URI( "https://help.shop.example/default.aspx?SOFTWARE=FW&LANGUAGE=" + CL_Application.m_sLang ) );
					} catch ( URISyntaxException e1 ) {
						e1.printStackTrace();
					} catch ( IOException e1 ) {
						e1.printStackTrace();
					} 
				}
			}
			// About.
			else if ( m_strName.equals( m_actAbout.getValue( Action.NAME ) ) ) {
				// Show modal dialog box for about.
				m_dlgAbout.initialize();
				m_dlgAbout.setLocationRelativeTo( null );
				m_dlgAbout.setVisible( true );
			}
			// Lang
			else if ( m_strName.equals( m_actLang.getValue( Action.NAME ) ) ) {
				// Show modal dialog box for style and language.
				m_dlgLang.setLocationRelativeTo( null );
				m_dlgLang.setVisible( true );
			}
			
		}
	}
	
	/**
	 * Check memo files.
	 * 
	 * @param _iMemoID	The current memo to search files.
	 * @return true = true memo contain file, false = not contain.
	 */
	private boolean isValidFiles( int _iMemoID ) { 
		// Select all ressources for the memo with _iMemoID
		ArrayList<CL_BeanRessource> arlFiles = CL_Ressources.selectAllByMemoID( _iMemoID );
		// No ressource filter.
		if ( m_txtFilterRessources.getText().equals( "" ) )
			return true;
		// Search the filter in the ressources.
		for ( int f = 0; f < arlFiles.size(); f++ ) {
			// The ressource filter is a substring match. A memo passes if any one of its
			// ressources contains the filter text.
			if ( arlFiles.get( f ).getRessource().contains( m_txtFilterRessources.getText() ) )
				return true;
		}
		// No file found.
		return false;
	}
	
	/**
	 * Display all records for current flow.
	 * 
	 */
	public void displayAll() {
		// Without a valid licence, only the first 10 matching memos are copied into the table
		// data. m_arlMemos still holds every match.
		int iLimited = 999999;
		if ( !CL_RegistryUser.isLicenceOK ) iLimited = 10;
		
		// Get the filters for date.
		boolean isDateFR = Boolean.parseBoolean( CL_Parameters.get( "DATEFORMAT_IS_FR") );
		
		/** Replace all string dates to date value. */
		Date fsd = null;
		Date fed = null;

		// A date that does not parse leaves fsd or fed null, and that bound is not applied. The
		// button path marks it red through isControlsOK.
		if ( !m_txtFilterStartDate.getText().equals( "  /  /       :  " ) ) {
			try {
				if ( isDateFR )
			  		fsd = DATEFORMATddMMyyyyHHmm.parse( m_txtFilterStartDate.getText() );
				else
			  		fsd = DATEFORMATMMddyyyyHHmm.parse( m_txtFilterStartDate.getText() );
		  	} catch( Exception e ) {
		  	}
		}
		
		if ( !m_txtFilterEndDate.getText().equals( "  /  /       :  " ) ) {
			try {
				if ( isDateFR )
			  		fed = DATEFORMATddMMyyyyHHmm.parse( m_txtFilterEndDate.getText() );
				else
			  		fed = DATEFORMATMMddyyyyHHmm.parse( m_txtFilterEndDate.getText() );
		  	} catch( Exception e ) {
		  	}
		}
		
		// A bound is applied only when its date field parsed.
		boolean isStartDateSet = fsd != null;
		boolean isEndDateSet = fed != null;
		// Initialize memos ArrayList.
		m_arlMemos		= new ArrayList<CL_BeanMemo>();
		
		/** Select first the memos with the flow, after filter the selected memos. */
		ArrayList<CL_BeanMemo> arlMemoWithoutFilter 	= new ArrayList<CL_BeanMemo>();
		// Everything in table.
		if ( m_cboFlows.getSelectedIndex() < 1 ) {
			// The button group keeps exactly one item selected, so exactly one of these queries
			// runs.
			if ( m_radToday.isSelected() ) 	  		arlMemoWithoutFilter = CL_Memos.selectAllToday();
			if ( m_radYesterday.isSelected() ) 		arlMemoWithoutFilter = CL_Memos.selectAllYesterday();
			if ( m_radMinusOneWeek.isSelected() ) 	arlMemoWithoutFilter = CL_Memos.selectAllMinusOneWeek();
			if ( m_radMinusOneMonth.isSelected() ) 	arlMemoWithoutFilter = CL_Memos.selectAllMinusOneMonth();
			// Memos matching the filters.
			for ( int i = 0; i 	< arlMemoWithoutFilter.size(); i++ ) {
				Date d = new Date( 0 );
				try {
					// Stored dates are always day first, whatever the date format option. One
					// that does not parse counts as the epoch, as in the table.
					d = DATEFORMATddMMyyyyHHmm.parse( arlMemoWithoutFilter.get( i ).getCreationDate() );
				} catch ( Exception e ) {
				}
				 // Both date bounds are strict, so a memo created exactly at the start or end time
				 // is left out. Text and author filters are case-sensitive prefix matches, and an
				 // empty filter matches every memo.
				 if ( ( !isStartDateSet || ( isStartDateSet && fsd.before( d ) ) ) &&
	                 ( !isEndDateSet || ( isEndDateSet && fed.after(  d ) ) ) && 
	         		 arlMemoWithoutFilter.get( i ).getText().startsWith( m_txtFilterMemo.getText() ) &&
	         		 arlMemoWithoutFilter.get( i ).getAuthor().startsWith( m_txtFilterAuthor.getText() ) &&
	         		 isValidFiles( arlMemoWithoutFilter.get( i ).getID() ) )
					m_arlMemos.add( arlMemoWithoutFilter.get( i ) );  // Add at this new position.						
			}//for
		}
		// Selected flow.
		else {
			// Test if the user have licence or not.
			if ( !CL_RegistryUser.isLicenceOK && m_isOnlyOnce) {
				// The unlicensed notice appears only once per run, the first time a single flow is
				// displayed.
				m_isOnlyOnce = false;
				JOptionPane.showMessageDialog( m_theApp.getController(),
						                       CL_Translations.translateByID( 49, CL_Application.m_sLang ), // You must be registered to add one or many flows.
						                       "FlowMemo",
						                       JOptionPane.INFORMATION_MESSAGE );
			}
			// Select all memos.
			arlMemoWithoutFilter = CL_Memos.selectAll();
			// Memos with correct flowID.
			for ( int i = 0; i < arlMemoWithoutFilter.size(); i++ ) {
				Date d = new Date( 0 );
				try {
					// Stored dates are always day first, whatever the date format option. One
					// that does not parse counts as the epoch, as in the table.
					d = DATEFORMATddMMyyyyHHmm.parse( arlMemoWithoutFilter.get( i ).getCreationDate() );
				} catch ( Exception e ) {
				}
				 // Combo index 0 is the empty entry added by populateFlows, so combo index i maps
				 // to m_arlFlows.get(i - 1). For example, combo index 3 selects the flow at list
				 // position 2.
				 if ( arlMemoWithoutFilter.get( i ).getFlowID() == m_arlFlows.get( m_cboFlows.getSelectedIndex() - 1 ).getID() &&
						 
			         ( !isStartDateSet || ( isStartDateSet && fsd.before( d ) ) ) &&
			         ( !isEndDateSet || ( isEndDateSet && fed.after(  d ) ) ) && 
	         
		             arlMemoWithoutFilter.get( i ).getText().startsWith( m_txtFilterMemo.getText() ) &&
	         		 arlMemoWithoutFilter.get( i ).getAuthor().startsWith( m_txtFilterAuthor.getText() ) &&
	         		 isValidFiles( arlMemoWithoutFilter.get( i ).getID() ) )
					m_arlMemos.add( arlMemoWithoutFilter.get( i ) ); // Add new memo to result.						
			}//for
		}
		
		// Put memos m_data into JTable.
		Object[][] oDatas = new Object[ Math.min( m_arlMemos.size(), iLimited ) ][8];
		int iCurrent = 0; // Current index of oDatas[][]
		// While i stays under the limit, iCurrent equals i, so rows keep the order of m_arlMemos.
		for ( int i = 0; i < m_arlMemos.size(); i++ ) {
			if ( i < iLimited ) {
				// Dates are stored as Date objects so that the Date column class sorts them by
				// time, not as text. On a parse failure, the cell holds the epoch date instead.
				try {
					// creationDate
					oDatas[ iCurrent ][0] = CL_Dateformat.getddMMyyyyHHmmss().parse( m_arlMemos.get( i ).getCreationDate() );
				} catch ( ParseException e ) {
					oDatas[ iCurrent ][0] = new Date( 0 );
				}
				try {
					// modificationDate
					oDatas[ iCurrent ][1] = CL_Dateformat.getddMMyyyyHHmmss().parse( m_arlMemos.get( i ).getModificationDate() );
				} catch ( ParseException e ) {
					oDatas[ iCurrent ][1] = new Date( 0 );
				}
	        			
				// Text.
				oDatas[ iCurrent ][2] = m_arlMemos.get( i ).getText();
	        			
				// Get ressources from memoID
				ArrayList<CL_BeanRessource> arlFiles = CL_Ressources.selectAllByMemoID( m_arlMemos.get( i ).getID() );
				// Files [+].
				oDatas[ iCurrent ][3] = "";
				// Ressource types 0 to 3 fill the [+], @, www and [f] columns. Several ressources
				// of one type are joined with no separator, so "a.txt" and "b.txt" show as
				// "a.txtb.txt".
				for ( int f = 0; f < arlFiles.size(); f++ ) {
					if ( arlFiles.get( f ).getType() == 0 ) {
						oDatas[ iCurrent ][3] += arlFiles.get( f ).getRessource();
					}
				}
				// Files [@].
				oDatas[ iCurrent ][4] = "";
				for ( int f = 0; f < arlFiles.size(); f++ ) {
					if ( arlFiles.get( f ).getType() == 1 ) {
						oDatas[ iCurrent ][4] += arlFiles.get( f ).getRessource();
					}
				}
				// Files [www].
				oDatas[ iCurrent ][5] = "";
				for ( int f = 0; f < arlFiles.size(); f++ ) {
					if ( arlFiles.get( f ).getType() == 2 ) {
						oDatas[ iCurrent ][5] += arlFiles.get( f ).getRessource();
					}
				}
				// Files [f].
				oDatas[ iCurrent ][6] = "";
				for ( int f = 0; f < arlFiles.size(); f++ ) {
					if ( arlFiles.get( f ).getType() == 3 ) {
						oDatas[ iCurrent ][6] += arlFiles.get( f ).getRessource();
					}
				}
				// Author.
				oDatas[ iCurrent ][7] = m_arlMemos.get( i ).getAuthor();
				iCurrent++;
			}
		}
		// setDataVector makes the table rebuild its columns from the model, which drops widths,
		// renderers and editors. That is why all eight columns are set up again below after every
		// refresh.
		m_model.setDataVector( oDatas, m_sColumns );
		TableColumnModel tcm = m_table.getColumnModel();
		TableColumn tc0 = null;
		tc0 = tcm.getColumn( 0 );
		tc0.setPreferredWidth( 140 );
		tc0.setCellRenderer( new LabelRenderer() );
		tc0.setCellEditor( new LabelEditor() );
		
		TableColumn tc1 = null;
		tc1 = tcm.getColumn( 1 );
		tc1.setPreferredWidth( 140 );
		tc1.setCellRenderer( new LabelRenderer() );
		tc1.setCellEditor( new LabelEditor() );
		
		TableColumn tc2 = null;
		tc2 = tcm.getColumn( 2 );
		tc2.setPreferredWidth( 400 );
		tc2.setCellRenderer( new TextAreaRenderer() );
		tc2.setCellEditor( new TextAreaEditor() );
		
		// Cell [+].
		TableColumn tc3 = null;
		tc3 = tcm.getColumn( 3 );
		tc3.setPreferredWidth( 200 );
		tc3.setCellRenderer( new TextAreaRenderer() );
		tc3.setCellEditor( new TextAreaEditor() );
		
		// Cell [@].
		TableColumn tc4 = null;
		tc4 = tcm.getColumn( 4 );
		tc4.setPreferredWidth( 200 );
		tc4.setCellRenderer( new TextAreaRenderer() );
		tc4.setCellEditor( new TextAreaEditor() );
		
		// Cell [www].
		TableColumn tc5 = null;
		tc5 = tcm.getColumn( 5 );
		tc5.setPreferredWidth( 200 );
		tc5.setCellRenderer( new TextAreaRenderer() );
		tc5.setCellEditor( new TextAreaEditor() );
		
		// Cell [f].
		TableColumn tc6 = null;
		tc6 = tcm.getColumn( 6 );
		tc6.setPreferredWidth( 200 );
		tc6.setCellRenderer( new TextAreaRenderer() );
		tc6.setCellEditor( new TextAreaEditor() );
		
		// Cell [Author].
		TableColumn tc7 = null;
		tc7 = tcm.getColumn( 7 );
		tc7.setPreferredWidth( 150 );
		tc7.setCellRenderer( new LabelRenderer() );
		tc7.setCellEditor( new LabelEditor() );
	}
   
	class LabelRenderer extends JLabel implements TableCellRenderer {
		private static final long serialVersionUID = 2871120209159693402L;
		public LabelRenderer() {
			setOpaque( true );
		}
		public Component getTableCellRendererComponent( 
		    	JTable table,
		        Object obj,
		        boolean isSelected,
		        boolean hasFocus,
		        int row,
		        int column ) {
			// Columns 0 and 1 hold Date values and are formatted. The author column holds a
			// String.
			if ( column < 2 )
				setText( CL_Dateformat.getddMMyyyyHHmmss(). format( (Date) obj ) );
			else
				setText( (String) obj );
			setFont( FONT_ARIAL_PLAIN_13 );
			// Even rows are light gray and odd rows white. A memo color replaces that, and
			// selection in cyan overrides both.
			if ( ( row % 2 ) == 0 )
					setBackground( Color.LIGHT_GRAY );
			else 
					setBackground( Color.WHITE );
			// A memo counts as colored when any of R, G or B is above zero. All zero means "no
			// color", so pure black cannot be a row color.
			if ( m_arlMemos.get( table.convertRowIndexToModel( row ) ).getR() > 0 ||
				 m_arlMemos.get( table.convertRowIndexToModel( row ) ).getG() > 0 ||
				 m_arlMemos.get( table.convertRowIndexToModel( row ) ).getB() > 0 ) {
				// Color accepts only 0 to 255 per component and throws IllegalArgumentException
				// outside that range.
				setBackground( new Color( m_arlMemos.get( table.convertRowIndexToModel( row ) ).getR(), 
						                  m_arlMemos.get( table.convertRowIndexToModel( row ) ).getG(), 
						                  m_arlMemos.get( table.convertRowIndexToModel( row ) ).getB() ) );
			}
			// Manage selected memo.
			if ( isSelected )
				setBackground( Color.CYAN );
			return this;
		}
	}

	/**
	 * Read-only editor for date and author cells.
	 */
	class LabelEditor extends DefaultCellEditor {
		
		// Var.
		private static final long serialVersionUID = 2960852488485497171L;
		private JLabel lbl = null;
		public LabelEditor()
		{
			// DefaultCellEditor needs a component to construct. The check box only satisfies the
			// constructor, since the editor returns its own component.
			super( new JCheckBox() );
		}
		public Component getTableCellEditorComponent( JTable table,
			                                          Object obj,
			                                          boolean isSelected,
			                                          int row, 
			                                          int column ) {
			lbl.setText( (String) obj );
			lbl.setFont( FONT_ARIAL_PLAIN_13 );
			return lbl;
		}
		/**
		 * Refusing every edit event keeps cell text read-only, even though the model reports all
		 * cells as editable.
		 */
		public boolean isCellEditable( EventObject anEvent ) {
			return false;
		}
	   public Object getCellEditorValue() {
		   return lbl.getText();
	   }
	}
	
	/**
	 * Wrapping, read-only renderer for text and ressource cells. It uses the same coloring as
	 * LabelRenderer, plus focus.
	 */
	class TextAreaRenderer extends JTextArea implements TableCellRenderer {
		private static final long serialVersionUID = -4666357165518780534L;
		public TextAreaRenderer()
		{
			this.setEditable( false );
			// Wrapping lets long text fill the 100-pixel rows instead of running off to the right.
			this.setLineWrap( true );
		}
		public Component getTableCellRendererComponent( 
			JTable table, 
			Object obj,
			boolean isSelected, 
			boolean hasFocus,
			int row, 
			int column ) {
			setText( (String) obj );
			// The caret is reset to the start of the newly set text.
			setCaretPosition( 0 );	
			if ( ( row % 2 ) == 0 )
					setBackground( Color.LIGHT_GRAY );
			else 
					setBackground( Color.WHITE );
			if ( m_arlMemos.get( table.convertRowIndexToModel( row ) ).getR() > 0 ||
				 m_arlMemos.get( table.convertRowIndexToModel( row ) ).getG() > 0 ||
				 m_arlMemos.get( table.convertRowIndexToModel( row ) ).getB() > 0 ) {
				setBackground( new Color( m_arlMemos.get( table.convertRowIndexToModel( row ) ).getR(), 
		                  		          m_arlMemos.get( table.convertRowIndexToModel( row ) ).getG(), 
		                  		          m_arlMemos.get( table.convertRowIndexToModel( row ) ).getB() ) );
			}
			if ( isSelected )
				setBackground( Color.CYAN );
			// In this renderer, focus alone also gives the cell the cyan highlight.
			if ( hasFocus )
				setBackground( Color.CYAN );
			return this;
		}
	}
	
	/**
	 * Counterpart editor for text area cells. It refuses edits, so it is never actually shown.
	 */
	class TextAreaEditor extends DefaultCellEditor {
		
		// Var.
		private static final long serialVersionUID = 2960852488485497171L;
		private JTextArea textarea = null;
		public TextAreaEditor() {
			super( new JCheckBox() );
			textarea = new JTextArea();
			textarea.setEditable( false );
			textarea.setLineWrap( true );
		}
		public Component getTableCellEditorComponent( JTable table,
				                                      Object obj,
				                                      boolean isSelected,
				                                      int row, 
				                                      int column ) {
			textarea.setText( (String) obj );
			if ( ( row % 2 ) == 0 )
				textarea.setBackground( Color.LIGHT_GRAY );
			else 
				textarea.setBackground( Color.WHITE );
			if ( m_arlMemos.get( table.convertRowIndexToModel( row ) ).getR() > 0 ||
				 m_arlMemos.get( table.convertRowIndexToModel( row ) ).getG() > 0 ||
				 m_arlMemos.get( table.convertRowIndexToModel( row ) ).getB() > 0 ) {
				textarea.setBackground( new Color( m_arlMemos.get( table.convertRowIndexToModel( row ) ).getR(), 
		                  		          m_arlMemos.get( table.convertRowIndexToModel( row ) ).getG(), 
		                  		          m_arlMemos.get( table.convertRowIndexToModel( row ) ).getB() ) );
			}
			if ( isSelected )
				textarea.setBackground( Color.CYAN );
			if ( textarea.hasFocus() )
				textarea.setBackground( Color.CYAN );
			return textarea;
		}
		/**
		 * Same refusal as in LabelEditor, so text area cells are never edited in place.
		 */
		public boolean isCellEditable( EventObject anEvent ) {
			return false;
		}
	   public Object getCellEditorValue() {
		   return textarea.getText();
	   }
	}
	
	// Class for JTable interface.
	class tableModel extends DefaultTableModel {
		
		// Vars.
		private static final long serialVersionUID = 1751100910789282607L;
		
		/**
		 * Column names come from m_sColumns. Rows are replaced through setDataVector.
		 */
		public tableModel( Object[][] rowData, Object[] columnNames ) {
			super( rowData, columnNames );
		};
		
		// Dates for the first two columns, strings for the others.
        public Class<?> getColumnClass( int col ) {
            // Date for columns 0 and 1 makes the row sorter compare them as dates. This must match
            // the column order in m_sColumns.
            if ( col < 2 ) 
               return Date.class;
            else
               return String.class;
        }
        
        // All cells are editable; the cell editors refuse the edit.
        public boolean isCellEditable( int row, int col ) {
        	return true;
        }     
	}

	/**
	 * Return HTML String for the current memo.
	 * 
	 * 
	 * @return HTMLString of the current memo. 
	 */
	private String getHTMLMemo() {
		
		// Generate HTML string.
		String htmlString = "<html>";
		htmlString += "<head><meta http-equiv='content-type' content='text/html; charset=utf-8' /></head>";
		htmlString += "<body>";
		// A memo with no color gets a plain heading. Otherwise the heading sits in a full-width
		// table with the memo color as background. For example, R=255, G=200, B=0 gives
		// bgcolor='rgb(255,200,0)'.
		if ( m_arlMemos.get( m_table.convertRowIndexToModel( m_table.getSelectedRow() ) ).getR() == 0 &&
	       	 m_arlMemos.get( m_table.convertRowIndexToModel( m_table.getSelectedRow() ) ).getG() == 0 &&  
	       	 m_arlMemos.get( m_table.convertRowIndexToModel( m_table.getSelectedRow() ) ).getB() == 0 )  
		htmlString += "<h1><u>" + getFlowTitle( m_arlMemos.get( m_table.convertRowIndexToModel( m_table.getSelectedRow() ) ).getFlowID() ) + "</u></h1>";
		else
		htmlString += "<table width='100%' bgcolor='rgb(" + 
						m_arlMemos.get( m_table.convertRowIndexToModel( m_table.getSelectedRow() ) ).getR() + "," +
						m_arlMemos.get( m_table.convertRowIndexToModel( m_table.getSelectedRow() ) ).getG() + "," +
						m_arlMemos.get( m_table.convertRowIndexToModel( m_table.getSelectedRow() ) ).getB() + ")'><tr><td>" +
				      "<h1><u>" + 
				      getFlowTitle( m_arlMemos.get( m_table.convertRowIndexToModel( m_table.getSelectedRow() ) ).getFlowID() ) + 
				      "</u></h1>" +
				      "<td></tr></table>";
		htmlString += "<br />";
		htmlString += "<p>" + m_arlMemos.get( m_table.convertRowIndexToModel( m_table.getSelectedRow() ) ).getText() + "</p>";
		// li, ul.
		// Get ressources from memoID
		ArrayList<CL_BeanRessource> arlFiles = CL_Ressources.selectAllByMemoID( m_arlMemos.get( m_table.convertRowIndexToModel( m_table.getSelectedRow() ) ).getID() );
		// Files [+].
		htmlString += "<br />";
		htmlString += "<h2>" + CL_Translations.translateByID( 30, CL_Application.m_sLang ) + " ([+])</h2>";
		htmlString += "<ul>";
		for ( int f = 0; f < arlFiles.size(); f++ ) {
			if ( arlFiles.get( f ).getType() == 0 ) {
				htmlString += "<li>" + arlFiles.get( f ).getRessource() + "</li>";
			}
		}		
		htmlString += "</ul>";
		// Files [@].
		htmlString += "<br />";
		htmlString += "<h2>" + CL_Translations.translateByID( 30, CL_Application.m_sLang ) + " (@)</h2>";
		htmlString += "<ul>";
		for ( int f = 0; f < arlFiles.size(); f++ ) {
			if ( arlFiles.get( f ).getType() == 1 ) {
				htmlString += "<li>" + arlFiles.get( f ).getRessource() + "</li>";
			}
		}		
		htmlString += "</ul>";
		// Files [www].
		htmlString += "<br />";
		htmlString += "<h2>" + CL_Translations.translateByID( 30, CL_Application.m_sLang ) + " (www)</h2>";
		htmlString += "<ul>";
		for ( int f = 0; f < arlFiles.size(); f++ ) {
			if ( arlFiles.get( f ).getType() == 2 ) {
				htmlString += "<li>" + arlFiles.get( f ).getRessource() + "</li>";
			}
		}		
		htmlString += "</ul>";
		// Files [f].
		htmlString += "<br />";
		htmlString += "<h2>" + CL_Translations.translateByID( 30, CL_Application.m_sLang ) + " ([f])</h2>";
		htmlString += "<ul>";
		for ( int f = 0; f < arlFiles.size(); f++ ) {
			if ( arlFiles.get( f ).getType() == 3 ) {
				htmlString += "<li>" + arlFiles.get( f ).getRessource() + "</li>";
			}
		}		
		htmlString += "</ul>";
		// Author.
		htmlString += "<br />";
		htmlString += "<h3>" + "<i>" + m_arlMemos.get( m_table.convertRowIndexToModel( m_table.getSelectedRow() ) ).getAuthor() + "</i>" + "</h3>";
		// End.
		htmlString += "</body>";
		htmlString += "</html>";
		// Return html string for the current memo.
		return htmlString;
	}

	/**
	 * Same as getHTMLMemo(), but return a JEditorPane component for print preview and directly print document.
	 * 
	 * 
	 * @return JEditorPane of the current memo. 
	 */
	private JEditorPane getEditorMemo() {
		
		// Generate HTML string.
		String htmlString = "<html>";
		// No charset meta here: the pane receives the markup as a Java string, so no byte decoding
		// happens.
		htmlString += "<head></head>";
		htmlString += "<body>";
		if ( m_arlMemos.get( m_table.convertRowIndexToModel( m_table.getSelectedRow() ) ).getR() == 0 &&
	       	 m_arlMemos.get( m_table.convertRowIndexToModel( m_table.getSelectedRow() ) ).getG() == 0 &&  
	       	 m_arlMemos.get( m_table.convertRowIndexToModel( m_table.getSelectedRow() ) ).getB() == 0 )  
		htmlString += "<h1><u>" + getFlowTitle( m_arlMemos.get( m_table.convertRowIndexToModel( m_table.getSelectedRow() ) ).getFlowID() ) + "</u></h1>";
		else
		htmlString += "<table width='100%' bgcolor='rgb(" + 
						m_arlMemos.get( m_table.convertRowIndexToModel( m_table.getSelectedRow() ) ).getR() + "," +
						m_arlMemos.get( m_table.convertRowIndexToModel( m_table.getSelectedRow() ) ).getG() + "," +
						m_arlMemos.get( m_table.convertRowIndexToModel( m_table.getSelectedRow() ) ).getB() + ")'><tr><td>" +
				      "<h1><u>" + 
				      getFlowTitle( m_arlMemos.get( m_table.convertRowIndexToModel( m_table.getSelectedRow() ) ).getFlowID() ) + 
				      "</u></h1>" +
				      "<td></tr></table>";
		htmlString += "<br />";
		htmlString += "<p>" + m_arlMemos.get( m_table.convertRowIndexToModel( m_table.getSelectedRow() ) ).getText() + "</p>";
		// li, ul.
		// Get ressources from memoID
		ArrayList<CL_BeanRessource> arlFiles = CL_Ressources.selectAllByMemoID( m_arlMemos.get( m_table.convertRowIndexToModel( m_table.getSelectedRow() ) ).getID() );
		// Files [+].
		htmlString += "<br />";
		htmlString += "<h2>" + CL_Translations.translateByID( 30, CL_Application.m_sLang ) + " ([+])</h2>";
		htmlString += "<ul>";
		for ( int f = 0; f < arlFiles.size(); f++ ) {
			if ( arlFiles.get( f ).getType() == 0 ) {
				htmlString += "<li>" + arlFiles.get( f ).getRessource() + "</li>";
			}
		}		
		htmlString += "</ul>";
		// Files [@].
		htmlString += "<br />";
		htmlString += "<h2>" + CL_Translations.translateByID( 30, CL_Application.m_sLang ) + " (@)</h2>";
		htmlString += "<ul>";
		for ( int f = 0; f < arlFiles.size(); f++ ) {
			if ( arlFiles.get( f ).getType() == 1 ) {
				htmlString += "<li>" + arlFiles.get( f ).getRessource() + "</li>";
			}
		}		
		htmlString += "</ul>";
		// Files [www].
		htmlString += "<br />";
		htmlString += "<h2>" + CL_Translations.translateByID( 30, CL_Application.m_sLang ) + " (www)</h2>";
		htmlString += "<ul>";
		for ( int f = 0; f < arlFiles.size(); f++ ) {
			if ( arlFiles.get( f ).getType() == 2 ) {
				htmlString += "<li>" + arlFiles.get( f ).getRessource() + "</li>";
			}
		}		
		htmlString += "</ul>";
		// Files [f].
		htmlString += "<br />";
		htmlString += "<h2>" + CL_Translations.translateByID( 30, CL_Application.m_sLang ) + " ([f])</h2>";
		htmlString += "<ul>";
		for ( int f = 0; f < arlFiles.size(); f++ ) {
			if ( arlFiles.get( f ).getType() == 3 ) {
				htmlString += "<li>" + arlFiles.get( f ).getRessource() + "</li>";
			}
		}		
		htmlString += "</ul>";
		// Author.
		htmlString += "<br />";
		htmlString += "<h3>" + "<i>" + m_arlMemos.get( m_table.convertRowIndexToModel( m_table.getSelectedRow() ) ).getAuthor() + "</i>" + "</h3>";
		// End.
		htmlString += "</body>";
		htmlString += "</html>";
		
   	    // Create a JEditorPane.
		JEditorPane editor = new JEditorPane();
		// The HTML kit is set before the content type and text, so the markup is parsed as HTML
		// rather than shown as plain text.
		HTMLEditorKit kit = new HTMLEditorKit();
		editor.setEditorKit(kit);
		editor.setContentType( "text/html" );
		editor.setText( htmlString );
		editor.setEditable( false );
		
		// Display JEditorPane for preview or print.
		return editor;
	}

	/**
	 * Save memo in HTML document, called by popup menu or menubar file.
	 * 
	 * @param _file  The output document.
	 */
	private void exportHTMLMemo( File _file ) {
		// Generate HTML String from selected memo.
		saveAsHTML( _file, getHTMLMemo() );
	}
	
	/**
	 * Save memo in PDF document, called by popup menu or menubar file.
	 * 
	 * @param _file  The output document.
	 */
	private void exportPDFMemo( File _file ) {
		// Generate HTML String from selected memo.
		saveAsPDF( _file, getHTMLMemo() );
	}

	/**
	 * Return HTML String for the current flow.
	 * 
	 * 
	 * @return HTMLString of the current flow. 
	 */
	private String getHTMLFlow() {
		
		// Generate HTML string.
		String htmlString = "<html>";
		// The meta charset matches the UTF-8 writer in saveAsHTML. The PDF path feeds the same
		// string to the iText parser.
		htmlString += "<head><meta http-equiv='content-type' content='text/html; charset=utf-8' /></head>";
		htmlString += "<body>";
		// The flow export covers every memo in m_arlMemos, in that list order rather than the
		// table's sort order. A separator table goes after each memo but the last, so three memos
		// get two separators.
		for ( int i = 0; i < m_arlMemos.size(); i++ ) {
			// Title.
			if ( m_arlMemos.get( i ).getR() == 0 &&
		       	 m_arlMemos.get( i ).getG() == 0 &&  
		       	 m_arlMemos.get( i ).getB() == 0 )  
			htmlString += "<h1><u>" + getFlowTitle( m_arlMemos.get( i ).getFlowID() ) + "</u></h1>";
			else
			htmlString += "<table width='100%' bgcolor='rgb(" + 
							m_arlMemos.get( i ).getR() + "," +
		            		m_arlMemos.get( i ).getG() + "," +
		            		m_arlMemos.get( i ).getB() + ")'><tr><td>" +
					      "<h1><u>" + 
					      getFlowTitle( m_arlMemos.get( i ).getFlowID() ) + 
					      "</u></h1>" +
					      "<td></tr></table>";
			htmlString += "<br />";
			// Memo.
			htmlString += "<p>" + m_arlMemos.get( i ).getText() + "</p>";
			// li, ul.
			// Get ressources from memoID
			ArrayList<CL_BeanRessource> arlFiles = CL_Ressources.selectAllByMemoID( m_arlMemos.get( i ).getID() );
			// Files [+].
			htmlString += "<br />";
			htmlString += "<h2>" + CL_Translations.translateByID( 30, CL_Application.m_sLang ) + " ([+])</h2>";
			htmlString += "<ul>";
			for ( int f = 0; f < arlFiles.size(); f++ ) {
				if ( arlFiles.get( f ).getType() == 0 ) {
					htmlString += "<li>" + arlFiles.get( f ).getRessource() + "</li>";
				}
			}		
			htmlString += "</ul>";
			// Files [@].
			htmlString += "<br />";
			htmlString += "<h2>" + CL_Translations.translateByID( 30, CL_Application.m_sLang ) + " (@)</h2>";
			htmlString += "<ul>";
			for ( int f = 0; f < arlFiles.size(); f++ ) {
				if ( arlFiles.get( f ).getType() == 1 ) {
					htmlString += "<li>" + arlFiles.get( f ).getRessource() + "</li>";
				}
			}		
			htmlString += "</ul>";
			// Files [www].
			htmlString += "<br />";
			htmlString += "<h2>" + CL_Translations.translateByID( 30, CL_Application.m_sLang ) + " (www)</h2>";
			htmlString += "<ul>";
			for ( int f = 0; f < arlFiles.size(); f++ ) {
				if ( arlFiles.get( f ).getType() == 2 ) {
					htmlString += "<li>" + arlFiles.get( f ).getRessource() + "</li>";
				}
			}		
			htmlString += "</ul>";
			// Files [f].
			htmlString += "<br />";
			htmlString += "<h2>" + CL_Translations.translateByID( 30, CL_Application.m_sLang ) + " ([f])</h2>";
			htmlString += "<ul>";
			for ( int f = 0; f < arlFiles.size(); f++ ) {
				if ( arlFiles.get( f ).getType() == 3 ) {
					htmlString += "<li>" + arlFiles.get( f ).getRessource() + "</li>";
				}
			}		
			htmlString += "</ul>";
			// Author.
			htmlString += "<br />";
			htmlString += "<h3>" + "<i>" + m_arlMemos.get( i ).getAuthor() + "</i>" + "</h3>";
			// Separator between memos.
			if ( i != (m_arlMemos.size() - 1) )
				htmlString += "<br /><table width='100%' border='1' cellspacing='0' cellpadding='0'><tr><td></td></tr></table><br />";
		}
		htmlString += "</body>";
		htmlString += "</html>";
		// Return html string for the current flow.
		return htmlString;
	}

	/**
	 * Same as getHTMLFlow(), but return a JEditorPane component for print preview and directly print document.
	 * 
	 * 
	 * @return JEditorPane of the current flow. 
	 */
	private JEditorPane getEditorFlow() {
		
		// Generate HTML string.
		String htmlString = "<html>";
		htmlString += "<head></head>";
		htmlString += "<body>";
		// For each memo.
		for ( int i = 0; i < m_arlMemos.size(); i++ ) {
			// Title.
			if ( m_arlMemos.get( i ).getR() == 0 &&
		       	 m_arlMemos.get( i ).getG() == 0 &&  
		       	 m_arlMemos.get( i ).getB() == 0 )  
			htmlString += "<h1><u>" + getFlowTitle( m_arlMemos.get( i ).getFlowID() ) + "</u></h1>";
			else
			htmlString += "<table width='100%' bgcolor='rgb(" + 
							m_arlMemos.get( i ).getR() + "," +
		            		m_arlMemos.get( i ).getG() + "," +
		            		m_arlMemos.get( i ).getB() + ")'><tr><td>" +
					      "<h1><u>" + 
					      getFlowTitle( m_arlMemos.get( i ).getFlowID() ) + 
					      "</u></h1>" +
					      "<td></tr></table>";
			htmlString += "<br />";
			// Memo.
			htmlString += "<p>" + m_arlMemos.get( i ).getText() + "</p>";
			// li, ul.
			// Get ressources from memoID
			ArrayList<CL_BeanRessource> arlFiles = CL_Ressources.selectAllByMemoID( m_arlMemos.get( i ).getID() );
			// Files [+].
			htmlString += "<br />";
			htmlString += "<h2>" + CL_Translations.translateByID( 30, CL_Application.m_sLang ) + " ([+])</h2>";
			htmlString += "<ul>";
			for ( int f = 0; f < arlFiles.size(); f++ ) {
				if ( arlFiles.get( f ).getType() == 0 ) {
					htmlString += "<li>" + arlFiles.get( f ).getRessource() + "</li>";
				}
			}		
			htmlString += "</ul>";
			// Files [@].
			htmlString += "<br />";
			htmlString += "<h2>" + CL_Translations.translateByID( 30, CL_Application.m_sLang ) + " (@)</h2>";
			htmlString += "<ul>";
			for ( int f = 0; f < arlFiles.size(); f++ ) {
				if ( arlFiles.get( f ).getType() == 1 ) {
					htmlString += "<li>" + arlFiles.get( f ).getRessource() + "</li>";
				}
			}		
			htmlString += "</ul>";
			// Files [www].
			htmlString += "<br />";
			htmlString += "<h2>" + CL_Translations.translateByID( 30, CL_Application.m_sLang ) + " (www)</h2>";
			htmlString += "<ul>";
			for ( int f = 0; f < arlFiles.size(); f++ ) {
				if ( arlFiles.get( f ).getType() == 2 ) {
					htmlString += "<li>" + arlFiles.get( f ).getRessource() + "</li>";
				}
			}		
			htmlString += "</ul>";
			// Files [f].
			htmlString += "<br />";
			htmlString += "<h2>" + CL_Translations.translateByID( 30, CL_Application.m_sLang ) + " ([f])</h2>";
			htmlString += "<ul>";
			for ( int f = 0; f < arlFiles.size(); f++ ) {
				if ( arlFiles.get( f ).getType() == 3 ) {
					htmlString += "<li>" + arlFiles.get( f ).getRessource() + "</li>";
				}
			}		
			htmlString += "</ul>";
			// Author.
			htmlString += "<br />";
			htmlString += "<h3>" + "<i>" + m_arlMemos.get( i ).getAuthor() + "</i>" + "</h3>";
			// Separator between memos.
			if ( i != (m_arlMemos.size() - 1) )
				htmlString += "<br /><table width='100%' border='1' cellspacing='0' cellpadding='0'><tr><td></td></tr></table><br />";
		}//for
		htmlString += "</body>";
		htmlString += "</html>";

   	    // Create a JEditorPane.
		JEditorPane editor = new JEditorPane();
		HTMLEditorKit kit = new HTMLEditorKit();
		editor.setEditorKit(kit);
		editor.setContentType( "text/html" );
		editor.setText( htmlString );
		editor.setEditable( false );
		
		// Display JEditorPane for preview or print.
		return editor;
	}

	/**
	 * Save flow in HTML document, called by menubar file.
	 * 
	 * @param _file  The output document.
	 */
	private void exportHTMLFlow( File _file ) {
		// Generate HTML String from current flow.
		saveAsHTML( _file, getHTMLFlow() );
	}
	
	/**
	 * Save flow in PDF document, called by menubar file.
	 * 
	 * @param _file  The output document.
	 */
	private void exportPDFFlow( File _file ) {
		// Generate HTML String from current flow.
		saveAsPDF( _file, getHTMLFlow() );
	}

	/**
	 * Save HTML String in PDF document.
	 * 
	 * @param outFile		The output document file.
     * @param _sHTML		HTML String to save.
	 */
	private void saveAsPDF( File outFile, String _sHTML ) {
    	// Create PDF doc.
		if(CL_File.getExtension( outFile ) == null)
			outFile = new File( outFile.toString() + "." + "pdf" );
		// Files without an extension get ".pdf" added before the stream is opened.
		OutputStream fos = null;
		Document doc = null;
		try {
			fos = new FileOutputStream( outFile );
			doc = new Document();
			// The writer must be attached before doc.open(), or the content added afterwards never
			// reaches the output stream.
			PdfWriter.getInstance( doc, fos );
			doc.open();
			HTMLWorker htmlWorker = new HTMLWorker( doc );
			htmlWorker.parse( new StringReader( _sHTML ) );
		} catch ( Exception e ) {
			JOptionPane.showMessageDialog( this.m_theApp.getController(),
                    					   e.getMessage(),
                    					   "FlowMemo",
                    					   JOptionPane.ERROR_MESSAGE );
		} finally {
			// The document is closed before the stream, because closing it writes the end of the
			// PDF through the writer. Errors from either close are ignored.
			if ( doc != null ) try{doc.close();}catch(Exception e){};
			if ( fos != null )	try{fos.close();}catch( IOException e ){ };
		}			
	}

	/**
	 * Save HTML String in HTML document.
	 * 
	 * @param outFile		The output document file.
     * @param _sHTML		HTML String to save.
	 */
	private void saveAsHTML( File outFile, String _sHTML ) {
    	// Create HTML doc.
		if(CL_File.getExtension( outFile ) == null)
			outFile = new File( outFile.toString() + "." + "htm" );
		// Files without an extension get ".htm" added before writing.
		OutputStreamWriter osw = null;
		FileOutputStream fos = null;
		try {
			outFile.createNewFile();
			fos = new FileOutputStream( outFile );
			// UTF-8 matches the charset declared in the meta tag of the exported HTML.
			osw = new OutputStreamWriter( fos, "UTF-8" );
			osw.write( _sHTML );
        } catch ( IOException e ) {
			JOptionPane.showMessageDialog( this.m_theApp.getController(),
                    					   e.getMessage(),
                    					   "FlowMemo",
                    					   JOptionPane.ERROR_MESSAGE );
		} finally {
			// Closing the writer first pushes its buffered characters into fos. Closing only fos
			// could leave the file short or empty.
			if ( osw != null && osw != null ) {
	            try {
	            	osw.close();
	            } catch ( Exception ee ) {
	            	// Do nothing.
	            }
	        }
			osw = null;
			if ( fos != null && fos != null ) {
				try {
					fos.close();
				} catch ( Exception ee ) {
					// Do nothing.
		        }
			}
            fos = null;
		}
	}
	
	/**
	 * Return memo dialog.
	 * 
	 * @return CL_MemoDialog m_dlgMemo
	 */
	public CL_MemoDialog getMemoDlg() {
		// Gives other classes access to the shared memo dialog instead of making a new one.
		return m_dlgMemo;
	}
		 
}
