/*
 * Modal Swing dialog that creates or edits one memo: a title colour, a flow picked by title, the
 * memo text, an author, and four lists of attached entries on the tabs [+], @, www and [f]. On
 * save it writes these through CL_Memos and CL_Ressources, then asks the controller to redisplay.
 * initialize() resets every field for a new memo. set() loads an existing memo and switches saving
 * to update mode, but it appends to the four lists without clearing them, so they must be emptied
 * first, which initialize() does. The same field values are rendered as HTML for export to an HTML
 * or PDF file and for print and preview, and popup menus pass the selected list entry to the
 * desktop's mail, browse, open and edit handlers.
 */
package Memos;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Flows;
import Application.Model.CL_Memos;
import Application.Model.CL_Parameters;
import Application.Model.CL_Ressources;
import Application.Model.CL_Translations;

import Bean.CL_BeanFlow;
import Bean.CL_BeanMemo;
import Bean.CL_BeanRessource;

import Constants.CL_Constants;

import JComboBox.CL_ColorComboBoxEditor;
import JComboBox.CL_ComboCursorPosition;

import Printing.CL_EditorPanePrinterByDialog;
import Printing.CL_PreviewByDialog;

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
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.print.Paper;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.text.JTextComponent;
import javax.swing.text.html.HTMLEditorKit;

/**
 * The dialog is its own ActionListener. Every button and menu item built through CL_AWT is given
 * this dialog, and actionPerformed tells them apart by comparing the event source with the fields
 * below.
 */
public class CL_MemoDialog extends JDialog implements ActionListener, CL_Constants
{
	private static final long  serialVersionUID = -7275238737778549183L;

	/**
	 * Used as the parent for message and file dialogs, and told to displayAll() after a successful
	 * save.
	 */
	private CL_Controller      m_controller     = null;
	private JButton            m_btnSave        = null;
	private JButton            m_btnCancel      = null;
	private JButton            m_btnAdd         = null;
	private JButton            m_btnDelete      = null;
	/**
	 * The list number is also the resource type stored with each entry: 0 for [+], 1 for @, 2 for
	 * www and 3 for [f]. The tab index uses the same numbers.
	 */
	private JList              m_lstFiles0      = null;
	private JList              m_lstFiles1      = null;
	private JList              m_lstFiles2      = null;
	private JList              m_lstFiles3      = null;
	/**
	 * These models hold plain strings and are the only source that save, validation and HTML
	 * rendering read the attachments from.
	 */
	private DefaultListModel   m_modFiles0      = null;
	private DefaultListModel   m_modFiles1      = null;
	private DefaultListModel   m_modFiles2      = null;
	private DefaultListModel   m_modFiles3      = null;
	private JTabbedPane        m_tabbed         = null;
	/**
	 * Path of the last file picked on the [f] tab. It is stored as the DIRECTORY parameter and
	 * used as the chooser's starting point.
	 */
	private String             m_sDirectory     = null;
	/**
	 * Full path of the last export target, stored as the EXPORTDIRECTORY parameter and passed back
	 * as the starting file of the next save dialog.
	 */
	private String             m_sExportDirectory = null;
	private JComboBox          m_cboFlows       = null;
	private JComboBox          m_cboColors      = null;
	private JTextArea          m_taaMemo        = null;
	private JTextField         m_txtAuthor      = null;
	/**
	 * Flows in the order of the combo entries after the leading blank, so combo index i + 1
	 * corresponds to m_arlFlows.get(i).
	 */
	private ArrayList<CL_BeanFlow>		m_arlFlows      = null;
	private ArrayList<CL_BeanRessource> m_arlFiles      = new ArrayList<CL_BeanRessource>();
	/**
	 * Memo loaded by set(). During an update, save copies its ID and creation date from here.
	 */
	private CL_BeanMemo        m_bm             = null;
	/**
	 * Chooses between update (true, set by set()) and insert (false, set by initialize()) when
	 * Save is pressed.
	 */
	private boolean            m_isUpdate       = false;
	/**
	 * Entry dialogs opened by the Add button for tabs 0, 1 and 2. They are built once and reused.
	 */
	private CL_PlusDialog      m_dlgPlus        = null;
	private CL_EmailDialog     m_dlgEmail       = null;
	private CL_WwwDialog       m_dlgWWW         = null;
	/**
	 * One popup per list for tabs 1 to 3. The [+] list has none.
	 */
	private JPopupMenu         m_PopupMenu1     = null;
	private JPopupMenu         m_PopupMenu2     = null;
	private JPopupMenu         m_PopupMenu3     = null;
	private JMenuItem          m_mnuOpen1       = null;
	private JMenuItem          m_mnuOpen2       = null;
	private JMenuItem          m_mnuOpen3       = null;
	private JMenuItem          m_mnuEdit3       = null;
	private JMenuItem          m_mnuBrowse3     = null;
	private JToolBar           		m_toolbar    = new JToolBar();
	private FileAction         		m_actExportMemo        = null;
	private FileAction 				m_actPreviewMemo       = null;
	private FileAction 				m_actPrintMemo         = null;

	/**
	 * Everything is built once here; callers later reuse the hidden dialog through initialize() or
	 * set().
	 */
	public CL_MemoDialog(CL_Controller _controller)
	{
		super();
		setFont(CL_Constants.FONT_ARIAL_PLAIN_13);

		setTitle(CL_Translations.translateByID(60, CL_Application.m_sLang));
		setIconImage(Toolkit.getDefaultToolkit().getImage("Images/splashimage.gif"));
		setModal(true);
		
		m_controller = _controller;
		m_dlgPlus    = new CL_PlusDialog(m_controller);
		m_dlgEmail   = new CL_EmailDialog(m_controller);
		m_dlgWWW     = new CL_WwwDialog(m_controller);
		m_sDirectory = CL_Parameters.get("DIRECTORY");
		m_sExportDirectory = CL_Parameters.get("EXPORTDIRECTORY");

		// Each action's name and tooltip are the same translated label. FileAction.actionPerformed
		// later matches on that name to decide which action ran.
		m_actExportMemo = new FileAction(
				CL_Translations.translateByID(111, CL_Application.m_sLang),
				null,
				CL_Translations.translateByID(111, CL_Application.m_sLang));
		m_actPreviewMemo = new FileAction(
				CL_Translations.translateByID(94, CL_Application.m_sLang),
				null,
				CL_Translations.translateByID(94, CL_Application.m_sLang));
		m_actPrintMemo = new FileAction(
				CL_Translations.translateByID(96, CL_Application.m_sLang),
				null,
				CL_Translations.translateByID(96, CL_Application.m_sLang));
		m_actExportMemo.putValue(Action.SMALL_ICON,
				new ImageIcon(CL_Path.getDefault() + "Images/exportmemo.png"));
		m_actPreviewMemo.putValue(Action.SMALL_ICON,
				new ImageIcon(CL_Path.getDefault() + "Images/preview.png"));
		m_actPrintMemo.putValue(Action.SMALL_ICON,
				new ImageIcon(CL_Path.getDefault() + "Images/print.png"));
		addToolBarButton(m_actExportMemo);
		m_toolbar.addSeparator();
		addToolBarButton(m_actPreviewMemo);
		addToolBarButton(m_actPrintMemo);
		// A dark line with extra bottom padding frames the icon-only toolbar at the top of the
		// dialog.
		m_toolbar.setBorder(BorderFactory
				.createCompoundBorder(BorderFactory.createLineBorder(Color.darkGray),
						BorderFactory.createEmptyBorder(2, 2, 4, 2)));
		m_toolbar.setFloatable(false);
		getContentPane().add(m_toolbar, BorderLayout.NORTH);
		
		// Each menu item is created with this dialog passed in, so its clicks reach
		// actionPerformed.
		m_PopupMenu1 = new JPopupMenu();
		m_PopupMenu1.add(m_mnuOpen1 = CL_AWT.createMenuItem(this, CL_Translations.translateByID(88, CL_Application.m_sLang)));
		
		m_PopupMenu2 = new JPopupMenu();
		m_PopupMenu2.add(m_mnuOpen2 = CL_AWT.createMenuItem(this, CL_Translations.translateByID(89, CL_Application.m_sLang)));
		
		m_PopupMenu3 = new JPopupMenu();
		m_PopupMenu3.add(m_mnuOpen3     = CL_AWT.createMenuItem(this, CL_Translations.translateByID(90, CL_Application.m_sLang)));
		m_PopupMenu3.add(m_mnuEdit3     = CL_AWT.createMenuItem(this, CL_Translations.translateByID(91, CL_Application.m_sLang)));
		m_PopupMenu3.add(m_mnuBrowse3   = CL_AWT.createMenuItem(this, CL_Translations.translateByID(92, CL_Application.m_sLang)));

		m_mnuOpen1.setIcon(new ImageIcon(CL_Path.getDefault()+"Images/icon_mail.png"));
		m_mnuOpen2.setIcon(new ImageIcon(CL_Path.getDefault()+"Images/icon_web.png"));
		m_mnuOpen3.setIcon(new ImageIcon(CL_Path.getDefault()+"Images/icon_open.png"));
		m_mnuEdit3.setIcon(new ImageIcon(CL_Path.getDefault()+"Images/icon_edit.png"));
		m_mnuBrowse3.setIcon(new ImageIcon(CL_Path.getDefault()+"Images/icon_explore.png"));

		JPanel          pnlCenter    = new JPanel();

		pnlCenter.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		
		c.fill   = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.WEST;
		c.ipadx = 3;
		c.ipady = 3;

		c.gridx = 0;c.gridy = 0;
		pnlCenter.add(CL_AWT.createLabel(FONT_ARIAL_BOLD_13, Color.BLUE, 120,30, CL_Translations.translateByID(52, CL_Application.m_sLang)), c);
		c.gridx = 1;c.gridy = 0;
		// The first entry, black, means "no title colour": the HTML builders emit a plain heading
		// for it instead of a coloured table.
		Color[] colors = { Color.BLACK,
				new Color(249,234,195),
				new Color(93,155,155),
				new Color(176,242,182),
				new Color(255,179,71),
				new Color(255,236,217),
				new Color(119,181,254),
				new Color(253,253,150),
				new Color(253,108,158) };
		pnlCenter.add(m_cboColors = new JComboBox(colors),c);
		// The combo is editable with a colour editor, and everything that reads the colour casts
		// getEditor().getItem() to Color, so the editor's item must stay a Color.
		m_cboColors.setEditable(true);
		m_cboColors.setRenderer(new comboRenderer());
		m_cboColors.setEditor(new CL_ColorComboBoxEditor(Color.BLACK));
		c.gridx = 0;c.gridy = 1;
		pnlCenter.add(CL_AWT.createLabel(FONT_ARIAL_BOLD_13, Color.BLUE, 120,30, CL_Translations.translateByID(54, CL_Application.m_sLang)),c);
		c.gridx = 1;c.gridy = 1;
		// The current date and time are formatted once, when the dialog is built.
		pnlCenter.add(CL_AWT.createLabel(FONT_ARIAL_BOLD_13, Color.BLACK, 200,30, CL_Dateformat.getddMMyyyyHHmmss().format(new Date())),c);
		c.gridx = 0;c.gridy = 2;
		pnlCenter.add(CL_AWT.createLabel(FONT_ARIAL_BOLD_13, Color.BLUE, 120,30, CL_Translations.translateByID(26, CL_Application.m_sLang)),c);
		c.gridx = 1;c.gridy = 2;
		// populateFlows fills this combo with a blank entry followed by one title per flow.
		pnlCenter.add(m_cboFlows = CL_AWT.createCombo(FONT_ARIAL_BOLD_16, Color.BLACK, 500, 30, true),c);
		((JTextComponent) m_cboFlows.getEditor().getEditorComponent()).setDocument(new CL_ComboCursorPosition(m_cboFlows));
		
		c.gridx = 0;c.gridy = 3;
		pnlCenter.add(CL_AWT.createLabel(FONT_ARIAL_BOLD_13, Color.BLUE, 120,30, CL_Translations.translateByID(41, CL_Application.m_sLang)),c);
		m_taaMemo = new JTextArea();
		m_taaMemo .setLineWrap(true);
		m_taaMemo.setFont(FONT_ARIAL_PLAIN_13);
		JScrollPane scrMemo = new JScrollPane(m_taaMemo);
		scrMemo.setPreferredSize(new Dimension(500,300));
		c.gridx = 1;c.gridy = 3;
		pnlCenter.add(scrMemo,c);
		c.gridx = 0;c.gridy = 4;
		pnlCenter.add(CL_AWT.createLabel(FONT_ARIAL_BOLD_13, Color.BLUE, 120,30, CL_Translations.translateByID(30, CL_Application.m_sLang)),c);

		JPanel pnlFiles0 = new JPanel();
		JPanel scrFiles0 = new JPanel();
		m_modFiles0      = new DefaultListModel();
		m_lstFiles0      = new JList(m_modFiles0);
		m_lstFiles0.setFont(FONT_ARIAL_BOLD_13);
		m_lstFiles0.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JScrollPane scrollList0 = new JScrollPane(m_lstFiles0);
		scrollList0.setPreferredSize(new Dimension(480,150));
		scrFiles0.add(scrollList0);
		pnlFiles0.add(scrFiles0);
		
		JPanel pnlFiles1 = new JPanel();
		JPanel scrFiles1 = new JPanel();
		m_modFiles1      = new DefaultListModel();
		m_lstFiles1      = new JList(m_modFiles1);
		m_lstFiles1.setFont(FONT_ARIAL_BOLD_13);
		m_lstFiles1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The start point is recorded on press. mousePressed also forwards to mouseReleased, so
		// the popup-trigger check runs on both events.
		m_lstFiles1.addMouseListener((new MouseListener()
		{
			private Point m_pntStart = null;
			
			public void mouseClicked(MouseEvent e){}
			public void mouseEntered(MouseEvent e){}
			public void mouseExited(MouseEvent e){}
			public void mousePressed(MouseEvent e){ m_pntStart = e.getPoint(); mouseReleased(e); }
			// The menu opens on the popup trigger (press or release, by platform), at the point where
			// the button was pressed. It acts on the list's current selection, and nothing happens
			// while no item is selected.
			public void mouseReleased(MouseEvent e)
			{
				if (m_lstFiles1.getSelectedIndex() > -1 && e.isPopupTrigger())
				{
					m_PopupMenu1.show((Component)e.getSource(), m_pntStart.x, m_pntStart.y);
				}
			}

		}));
		JScrollPane scrollList1 = new JScrollPane(m_lstFiles1);
		scrollList1.setPreferredSize(new Dimension(480,150));
		scrFiles1.add(scrollList1);
		pnlFiles1.add(scrFiles1);

		JPanel pnlFiles2 = new JPanel();
		JPanel scrFiles2 = new JPanel();
		m_modFiles2      = new DefaultListModel();
		m_lstFiles2      = new JList(m_modFiles2);
		m_lstFiles2.setFont(FONT_ARIAL_BOLD_13);
		m_lstFiles2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Same popup handling as the e-mail list, but it shows the web menu for the www list.
		m_lstFiles2.addMouseListener((new MouseListener()
		{
			private Point m_pntStart = null;
			
			public void mouseClicked(MouseEvent e){}
			public void mouseEntered(MouseEvent e){}
			public void mouseExited(MouseEvent e){}
			public void mousePressed(MouseEvent e){ m_pntStart = e.getPoint(); mouseReleased(e); }
			public void mouseReleased(MouseEvent e)
			{
				if (m_lstFiles2.getSelectedIndex() > -1 && e.isPopupTrigger())
				{
					m_PopupMenu2.show((Component)e.getSource(), m_pntStart.x, m_pntStart.y);
				}
			}
		}));
		JScrollPane scrollList2 = new JScrollPane(m_lstFiles2);
		scrollList2.setPreferredSize(new Dimension(480,150));
		scrFiles2.add(scrollList2);
		pnlFiles2.add(scrFiles2);

		JPanel pnlFiles3 = new JPanel();
		JPanel scrFiles3 = new JPanel();
		m_modFiles3      = new DefaultListModel();
		m_lstFiles3      = new JList(m_modFiles3);
		m_lstFiles3.setFont(FONT_ARIAL_BOLD_13);
		m_lstFiles3.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Same popup handling again, showing the three-item file menu (open, edit, show folder)
		// for the [f] list.
		m_lstFiles3.addMouseListener((new MouseListener()
		{
			private Point m_pntStart = null;
			
			public void mouseClicked(MouseEvent e){}
			public void mouseEntered(MouseEvent e){}
			public void mouseExited(MouseEvent e){}
			public void mousePressed(MouseEvent e){ m_pntStart = e.getPoint(); mouseReleased(e); }
			public void mouseReleased(MouseEvent e)
			{
				if (m_lstFiles3.getSelectedIndex() > -1 && e.isPopupTrigger())
				{
					m_PopupMenu3.show((Component)e.getSource(), m_pntStart.x, m_pntStart.y);
				}
			}

		}));
		JScrollPane scrollList3 = new JScrollPane(m_lstFiles3);
		scrollList3.setPreferredSize(new Dimension(480,150));
		scrFiles3.add(scrollList3);
		pnlFiles3.add(scrFiles3);

		// Tab order fixes the indexes that actionPerformed uses for Add and Delete, and must stay
		// aligned with the resource type numbers.
		m_tabbed = new JTabbedPane();
		m_tabbed.add(pnlFiles0,"[+]");
		m_tabbed.add(pnlFiles1,"@");
		m_tabbed.add(pnlFiles2,"wwww");
		m_tabbed.add(pnlFiles3,"[f]");
		c.gridx = 1;c.gridy = 4;
		pnlCenter.add(m_tabbed,c);

		JPanel pnlButttonsFiles = new JPanel();
		// The Add and Delete buttons carry icons only, and both act on whichever tab is currently
		// selected.
		pnlButttonsFiles.setLayout(new GridLayout(2,1,3,3));
		pnlButttonsFiles.add(m_btnAdd    = CL_AWT.createButton(this, null, null, 30, 30, "", CL_Path.getDefault()+"Images/addmemo.png"));
		pnlButttonsFiles.add(m_btnDelete = CL_AWT.createButton(this, null, null, 30, 30, "", CL_Path.getDefault()+"Images/deletememo.png"));
		c.gridx = 2;c.gridy = 4;
		pnlCenter.add(pnlButttonsFiles,c);

		c.gridx = 0;c.gridy = 5;
		pnlCenter.add(CL_AWT.createLabel(FONT_ARIAL_BOLD_13, Color.BLUE, 120,30, CL_Translations.translateByID(37, CL_Application.m_sLang)),c);
		c.gridx = 1;c.gridy = 5;
		pnlCenter.add(m_txtAuthor = CL_AWT.createTextField(FONT_ARIAL_BOLD_13, Color.BLACK, 300, 30, ""),c);

		getContentPane().add(pnlCenter,BorderLayout.CENTER);

		JPanel pnlSouth = new JPanel();

		pnlSouth.add(m_btnSave   = CL_AWT.createButton(this, FONT_ARIAL_PLAIN_13, null, 120, 30, CL_Translations.translateByID(17, CL_Application.m_sLang), ""));
		pnlSouth.add(m_btnCancel = CL_AWT.createButton(this, FONT_ARIAL_PLAIN_13, null, 120, 30, CL_Translations.translateByID(43, CL_Application.m_sLang), ""));

		getContentPane().add(pnlSouth,BorderLayout.SOUTH);

		// Size is fixed after packing. The dialog stays hidden until a caller shows it, and
		// populateFlows runs last because it needs m_cboFlows.
		pack();
		setResizable(false);
		setVisible(false);
		populateFlows();
	}

	/**
	 * Clearing the text leaves only the icon on the button, while the action's SHORT_DESCRIPTION
	 * still supplies the tooltip.
	 */
	private JButton addToolBarButton(Action _action)
	{
		JButton button = m_toolbar.add(_action);
		button.setBorder(BorderFactory.createRaisedBevelBorder());
		button.setText(null);
		return button;
	}

	/**
	 * Builds the export HTML from the current field values. It differs from getEditor only in
	 * declaring a UTF-8 charset, which matches the UTF-8 writer in saveAsHTML.
	 */
	private String getHTML()
	{
		String htmlString = "<html>";
		htmlString += "<head><meta http-equiv='content-type' content='text/html; charset=utf-8' /></head>";
		htmlString += "<body>";
		// Black means no background colour for the title
		if (((Color) m_cboColors.getEditor().getItem()).getRed()   == 0
		 && ((Color) m_cboColors.getEditor().getItem()).getGreen() == 0
		 && ((Color) m_cboColors.getEditor().getItem()).getBlue()  == 0)
		{
			htmlString += "<h1><u>"+m_cboFlows.getSelectedItem().toString()+"</u></h1>";
		}
		else
		{
			// A non-black colour such as Color(255,179,71) yields a full-width table with
			// bgcolor='rgb(255,179,71)' behind the title.
			htmlString += "<table width='100%' bgcolor='rgb("+((Color) m_cboColors.getEditor().getItem()).getRed()+","+((Color) m_cboColors.getEditor().getItem()).getGreen()+","+((Color) m_cboColors.getEditor().getItem()).getBlue()+")'><tr><td><h1><u>"+m_cboFlows.getSelectedItem().toString()+"</u></h1><td></tr></table>";
		}
		htmlString += "<br />";
		// Memo text, list entries and author are concatenated into the markup exactly as typed.
		htmlString += "<p>"+m_taaMemo.getText()+"</p>";
		htmlString += "<br />";
		// Each of the four lists gets a heading with its tab label and a bullet list, which stays
		// empty when the model has no entries.
		htmlString += "<h2>"+CL_Translations.translateByID(30, CL_Application.m_sLang)+" ([+])</h2>";
		htmlString += "<ul>";
		for (int i=0;i<m_modFiles0.getSize();i++)
		{
			htmlString += "<li>"+m_modFiles0.getElementAt(i).toString()+"</li>";
		}
		htmlString += "</ul>";
		htmlString += "<br />";
		htmlString += "<h2>"+CL_Translations.translateByID(30, CL_Application.m_sLang)+" (@)</h2>";
		htmlString += "<ul>";
		for (int i=0;i<m_modFiles1.getSize();i++)
		{
			htmlString += "<li>"+m_modFiles1.getElementAt(i).toString()+"</li>";
		}
		htmlString += "</ul>";
		htmlString += "<br />";
		htmlString += "<h2>"+CL_Translations.translateByID(30, CL_Application.m_sLang)+" (www)</h2>";
		htmlString += "<ul>";
		for (int i=0;i<m_modFiles2.getSize();i++)
		{
			htmlString += "<li>"+m_modFiles2.getElementAt(i).toString()+"</li>";
		}
		htmlString += "</ul>";
		htmlString += "<br />";
		htmlString += "<h2>"+CL_Translations.translateByID(30, CL_Application.m_sLang)+" ([f])</h2>";
		htmlString += "<ul>";
		for (int i=0;i<m_modFiles3.getSize();i++)
		{
			htmlString += "<li>"+m_modFiles3.getElementAt(i).toString()+"</li>";
		}
		htmlString += "</ul>";
		htmlString += "<br />";
		htmlString += "<h3><i>"+m_txtAuthor.getText()+"</i></h3>";
		htmlString += "</body>";
		htmlString += "</html>";
				
		return htmlString;
	}

	/**
	 * Renders the same content as getHTML, without the charset meta tag, into a new read-only HTML
	 * JEditorPane used by print and preview.
	 */
	private JEditorPane getEditor()
	{
		String htmlString = "<html>";
		htmlString += "<head></head>";
		htmlString += "<body>";
		if (((Color) m_cboColors.getEditor().getItem()).getRed()   == 0
		 && ((Color) m_cboColors.getEditor().getItem()).getGreen() == 0
		 && ((Color) m_cboColors.getEditor().getItem()).getBlue()  == 0)
		{
			htmlString += "<h1><u>"+m_cboFlows.getSelectedItem().toString()+"</u></h1>";
		}
		else
		{
			htmlString += "<table width='100%' bgcolor='rgb("+((Color) m_cboColors.getEditor().getItem()).getRed()+","+((Color) m_cboColors.getEditor().getItem()).getGreen()+","+((Color) m_cboColors.getEditor().getItem()).getBlue()+")'><tr><td><h1><u>"+m_cboFlows.getSelectedItem().toString()+"</u></h1><td></tr></table>";
		}
		htmlString += "<br />";
		htmlString += "<p>"+m_taaMemo.getText()+"</p>";
		htmlString += "<br />";
		htmlString += "<h2>"+CL_Translations.translateByID(30, CL_Application.m_sLang)+" ([+])</h2>";
		htmlString += "<ul>";
		for (int i=0;i<m_modFiles0.getSize();i++)
		{
			htmlString += "<li>"+m_modFiles0.getElementAt(i).toString()+"</li>";
		}
		htmlString += "</ul>";
		htmlString += "<br />";
		htmlString += "<h2>"+CL_Translations.translateByID(30, CL_Application.m_sLang)+" (@)</h2>";
		htmlString += "<ul>";
		for (int i=0;i<m_modFiles1.getSize();i++)
		{
			htmlString += "<li>"+m_modFiles1.getElementAt(i).toString()+"</li>";
		}
		htmlString += "</ul>";
		htmlString += "<br />";
		htmlString += "<h2>"+CL_Translations.translateByID(30, CL_Application.m_sLang)+" (www)</h2>";
		htmlString += "<ul>";
		for (int i=0;i<m_modFiles2.getSize();i++)
		{
			htmlString += "<li>"+m_modFiles2.getElementAt(i).toString()+"</li>";
		}
		htmlString += "</ul>";
		htmlString += "<br />";
		htmlString += "<h2>"+CL_Translations.translateByID(30, CL_Application.m_sLang)+" ([f])</h2>";
		htmlString += "<ul>";
		for (int i=0;i<m_modFiles3.getSize();i++)
		{
			htmlString += "<li>"+m_modFiles3.getElementAt(i).toString()+"</li>";
		}
		htmlString += "</ul>";
		htmlString += "<br />";
		htmlString += "<h3><i>"+m_txtAuthor.getText()+"</i></h3>";
		htmlString += "</body>";
		htmlString += "</html>";
		
		// The HTMLEditorKit and the text/html content type make setText parse the string as HTML
		// rather than show it as plain text.
		JEditorPane pane = new JEditorPane();
		HTMLEditorKit kit = new HTMLEditorKit();
		pane.setEditorKit(kit);
		pane.setContentType("text/html");
		pane.setText(htmlString);
		pane.setEditable(false);

		return pane;
	}

	/**
	 * One class serves all three toolbar actions. The name passed in decides which branch of
	 * actionPerformed runs.
	 */
	class FileAction extends AbstractAction
	{
		private static final long serialVersionUID = -5401948103402060774L;
		private String            m_sName          = null;

		FileAction(String _strName, String _strTooltip)
		{
			super(_strName);
			m_sName = _strName;
			if (_strTooltip != null)
			{
				putValue(Action.SHORT_DESCRIPTION, _strTooltip);
			}
		}

		/**
		 * Only the toolbar constructor form is used here, with a null keystroke, so no accelerator
		 * is set.
		 */
		FileAction(String _strName, KeyStroke _keyStroke, String _strTooltip)
		{
			this(_strName, _strTooltip);

			if (_keyStroke != null)
			{
				putValue(ACCELERATOR_KEY, _keyStroke);
			}
			if (_strTooltip != null)
			{
				putValue(Action.SHORT_DESCRIPTION, _strTooltip);
			}
		}

		/**
		 * Dispatch compares the stored name with each action's NAME. This relies on the three
		 * translated labels being distinct, and the first match wins.
		 */
		public void actionPerformed(ActionEvent e)
		{
			if (m_sName.equals(m_actExportMemo.getValue(Action.NAME)))
			{
				ArrayList<CL_Filter> alFilters = new ArrayList<CL_Filter>();
				// The chooser offers PDF and HTML filters. The chosen file's extension, not the
				// filter, later decides the format.
				alFilters.add(new CL_Filter("pdf", "PDF - PDF Format File"));
				alFilters.add(new CL_Filter("htm", "HTM - HTML Format File"));
				File file = CL_OptionSavePane.showSaveDialogFileWithFilters(CL_MemoDialog.this, 
						new JFileChooser(),
						alFilters,
						CL_Translations.translateByID(109, CL_Application.m_sLang),
						CL_Translations.translateByID(111, CL_Application.m_sLang),
						new File(m_sExportDirectory));
				if (file != null)
				{
					// The whole chosen path, file name included, is remembered and persisted for
					// the next export.
					m_sExportDirectory = file.getPath();
					CL_Parameters.set("EXPORTDIRECTORY", m_sExportDirectory);
					
					// If the file already exists, anything but an explicit Yes cancels the export
					// before any file is written.
					if (file.exists())
					{
						int reply = CL_OptionPane.showConfirmDialog(CL_Application.m_controller, 
								CL_AWT.createLabel("["+file.getPath()+"] "+ CL_Translations.translateByID(38, CL_Application.m_sLang)), 
								CL_Translations.translateByID(39, CL_Application.m_sLang),
								JOptionPane.YES_NO_OPTION);
						if (reply != JOptionPane.YES_OPTION)
						{
							return;
						}
					}
					// With no extension the export is HTML, and saveAsHTML adds ".htm". "pdf" goes
					// to iText and "htm" to HTML.
					if (CL_File.getExtension(file) == null)
					{
						exportHTMLMemo(file);
					}
					else if (CL_File.getExtension(file).equals("pdf"))
					{
						exportPDFMemo(file);
					}
					else if (CL_File.getExtension(file).equals("htm"))
					{
						exportHTMLMemo(file);
					}
				}
			}
			else if (m_sName.equals(m_actPrintMemo.getValue(Action.NAME)))
			{
				// Prints a fresh HTML rendering on a default Paper, with an inset of 18 on every
				// side.
				CL_EditorPanePrinterByDialog pnl = 
						new CL_EditorPanePrinterByDialog(getEditor(), new Paper(), new Insets(18, 18, 18, 18));
				pnl.printDefault();
			}
			else if (m_sName.equals(m_actPreviewMemo.getValue(Action.NAME)))
			{
				// Preview uses its own newly built editor pane, so the dialog's fields are only
				// read, not altered.
				CL_PreviewByDialog dlg = 
						new CL_PreviewByDialog(CL_MemoDialog.this, 
								getEditor());
				dlg.initialize(m_controller);
				dlg.setVisible(true);
			}
		}
	}

	/**
	 * Reloads flows from storage each time. The leading blank entry at index 0 means no flow is
	 * chosen, which isControlsOK rejects.
	 */
	private void populateFlows()
	{
		m_arlFlows = CL_Flows.selectAll();
		m_cboFlows.removeAllItems();
		m_cboFlows.addItem("");
		for (int i=0;i<m_arlFlows.size();i++)
		{
			m_cboFlows.addItem(m_arlFlows.get(i).getTitle());
		}
	}

	/**
	 * Switches to update mode even for a null memo. In that case only the title changes, using a
	 * placeholder date.
	 */
	public void set(CL_BeanMemo _bm)
	{
		m_bm       = _bm;
		m_isUpdate = true;
		if (m_bm != null)
		{
			setTitle(CL_Translations.translateByID(61, CL_Application.m_sLang)+" ["+m_bm.getCreationDate()+"]");
		}
		else
		{
			setTitle(CL_Translations.translateByID(61, CL_Application.m_sLang)+" [XX/XX/XXXX XX:XX:XX]");
		}
		if (m_bm != null)
		{
			// Rebuilds the stored red, green and blue components into the colour editor. For
			// example, 93, 155, 155 shows that teal.
			m_cboColors.getEditor().setItem(new Color(m_bm.getR(),m_bm.getG(),m_bm.getB()));
		}
		if (m_bm != null)
		{
			// The flow is selected by title text, so it depends on that title being among the
			// combo items that populateFlows loaded.
			m_cboFlows.setSelectedItem(CL_Flows.getByID(m_bm.getFlowID()).getTitle());
		}
		if (m_bm != null)
		{
			m_taaMemo.setText(m_bm.getText());
		}
		if (m_bm != null)
		{
			// Each loaded resource is routed to the list matching its type, 0 to 3. Entries of any
			// other type are kept in m_arlFiles but not shown.
			m_arlFiles = CL_Ressources.selectAllByMemoID(m_bm.getID());
			for (int i=0;i<m_arlFiles.size();i++)
			{
				if (m_arlFiles.get(i).getType() == 0)
				{
					m_modFiles0.addElement(m_arlFiles.get(i).getRessource());
				}
				if (m_arlFiles.get(i).getType() == 1)
				{
					m_modFiles1.addElement(m_arlFiles.get(i).getRessource());
				}
				if (m_arlFiles.get(i).getType() == 2)
				{
					m_modFiles2.addElement(m_arlFiles.get(i).getRessource());
				}
				if (m_arlFiles.get(i).getType() == 3)
				{
					m_modFiles3.addElement(m_arlFiles.get(i).getRessource());
				}
			}
		}
		if (m_bm != null)
		{
			m_txtAuthor.setText(m_bm.getAuthor());
		}
	}

	/**
	 * Resets every input for a new memo and clears all four lists. The flow combo is reset to its
	 * blank entry before populateFlows reloads the titles.
	 */
	public void initialize()
	{
		m_isUpdate = false;
		setTitle(CL_Translations.translateByID(60, CL_Application.m_sLang));
		m_cboColors.getEditor().setItem(Color.BLACK);
		m_cboFlows.setSelectedIndex(0);
		m_taaMemo.setText("");
		m_modFiles0.removeAllElements();
		m_modFiles1.removeAllElements();
		m_modFiles2.removeAllElements();
		m_modFiles3.removeAllElements();
		m_txtAuthor.setText("");
		populateFlows();
	}

	/**
	 * Appends only if an equal string is not already in the [+] list, so repeated adds leave a
	 * single entry.
	 */
	public void addModel0(String _sPlus)
	{
		if (!isFound0(_sPlus))
		{
			m_modFiles0.addElement(_sPlus);
		}
	}

	/**
	 * Same duplicate check as addModel0, for the @ list.
	 */
	public void addModel1(String _sEmail)
	{
		if (!isFound1(_sEmail))
		{
			m_modFiles1.addElement(_sEmail);
		}
	}

	/**
	 * Same duplicate check, for the www list.
	 */
	public void addModel2(String _sWWW)
	{
		if (!isFound2(_sWWW))
		{
			m_modFiles2.addElement(_sWWW);
		}
	}

	/**
	 * Handles popup menu items, Add, Delete, Save and Cancel. Every desktop action is skipped
	 * without a message when java.awt.Desktop is unsupported.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == m_mnuOpen1)
		{
			if (Desktop.isDesktopSupported())
		    {
		    	try
		    	{
		    		// The selected e-mail entry is prefixed with "mailto:" and given to the
		    		// default mail client. Any failure, including a malformed URI, is shown with
		    		// that address.
		    		Desktop.getDesktop().mail(new URI("mailto:"+m_modFiles1.get(m_lstFiles1.getSelectedIndex())));
		    	}
		    	catch (Exception e1)
		    	{
		    		CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(
		    				e1.getMessage() +
		    				" (mailto:" +
                            m_modFiles1.get(m_lstFiles1.getSelectedIndex())+")"),
		    				"FlowMemo",
		    				JOptionPane.ERROR_MESSAGE);
		    	}
		    }
		}
		else if (e.getSource() == m_mnuOpen2)
		{
			if (Desktop.isDesktopSupported())
		    {
		    	try
		    	{
		    		// The web entry must already parse as a URI. A failure is reported with the
		    		// entry text.
		    		Desktop.getDesktop().browse(new URI((String) m_modFiles2.get(m_lstFiles2.getSelectedIndex())));
		    	}
		    	catch (Exception e1)
		    	{
		    		CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(
		    				e1.getMessage() +
		    				" (" +
                            m_modFiles2.get(m_lstFiles2.getSelectedIndex())+")"),
		    				"FlowMemo",
		    				JOptionPane.ERROR_MESSAGE);
		    	}
		    }
		}
		else if (e.getSource() == m_mnuOpen3)
		{
			if (Desktop.isDesktopSupported())
		    {
		    	try
		    	{
		    		// Opens the selected file with its associated application.
		    		Desktop.getDesktop().open(new File((String) m_modFiles3.get(m_lstFiles3.getSelectedIndex())));
		    	}
		    	catch (Exception e1)
		    	{
		    		CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(
		    				e1.getMessage() +
		    				" (" +
                            m_modFiles3.get(m_lstFiles3.getSelectedIndex())+")"),
		    				"FlowMemo",
		    				JOptionPane.ERROR_MESSAGE);
		    	}
		    }
		}
		else if (e.getSource() == m_mnuEdit3)
		{
			if (Desktop.isDesktopSupported())
		    {
		    	try
		    	{
		    		// Asks the desktop to open the selected file for editing rather than for
		    		// viewing.
		    		Desktop.getDesktop().edit(new File((String) m_modFiles3.get(m_lstFiles3.getSelectedIndex())));
		    	}
		    	catch (Exception e1)
		    	{
		    		CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(
		    				e1.getMessage() +
		    				" (" +
                            m_modFiles3.get(m_lstFiles3.getSelectedIndex())+")"),
		    				"FlowMemo",
		    				JOptionPane.ERROR_MESSAGE);
		    	}
		    }
		}
		else if (e.getSource() == m_mnuBrowse3)
		{
			if (Desktop.isDesktopSupported())
		    {
		    	try 
		    	{
		    		// Opens the folder that contains the selected file, found through
		    		// getParentFile.
		    		Desktop.getDesktop().open((new File((String) m_modFiles3.get(m_lstFiles3.getSelectedIndex()))).getParentFile());
		    	}
		    	catch (Exception e1)
		    	{
		    		CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(
		    				e1.getMessage() +
		    				" (" +
                            m_modFiles3.get(m_lstFiles3.getSelectedIndex())+")"),
		    				"FlowMemo",
		    				JOptionPane.ERROR_MESSAGE);
		    	}
		    }
		}
		else if (e.getSource() == m_btnAdd)
		{
			// Tabs 0 to 2 open their entry dialogs centred on the controller. Tab 3 picks a file
			// directly.
			if (m_tabbed.getSelectedIndex() == 0)
			{
				m_dlgPlus.initialize();
				m_dlgPlus.setLocationRelativeTo(m_controller);
				m_dlgPlus.setVisible(true);
			}
			else if (m_tabbed.getSelectedIndex() == 1)
			{
				m_dlgEmail.initialize();
				m_dlgEmail.setLocationRelativeTo(m_controller);
				m_dlgEmail.setVisible(true);
			}
			else if (m_tabbed.getSelectedIndex() == 2)
			{
				m_dlgWWW.initialize();
				m_dlgWWW.setLocationRelativeTo(m_controller);
				m_dlgWWW.setVisible(true);
			}
			else if (m_tabbed.getSelectedIndex() == 3)
			{
				File file = CL_OptionOpenPane.showOpenDialogFile(m_controller,
						new JFileChooser(),
						CL_Translations.translateByID(58, CL_Application.m_sLang),
						CL_Translations.translateByID(8, CL_Application.m_sLang),
						new File(m_sDirectory));
				// Only an existing file is accepted. Its path is remembered as the next starting
				// folder and persisted, then added only if not already listed.
				if (file != null && file.exists())
				{
					m_sDirectory = file.getPath();
					CL_Parameters.set("DIRECTORY", m_sDirectory);
					if (!isFound3(file.getPath()))
					{
						m_modFiles3.addElement(m_sDirectory);
					}
				}
			}
		}
		else if (e.getSource() == m_btnDelete)
		{
			// Removes the selected entry of the current tab's list and does nothing when no entry
			// is selected (index -1).
			if (m_tabbed.getSelectedIndex() == 0)
			{
				int index = m_lstFiles0.getSelectedIndex();
				if (index >= 0)
				{
					m_modFiles0.remove(index);
					// The list gets the same model it already had.
					m_lstFiles0.setModel(m_modFiles0);
				}
			}
			if (m_tabbed.getSelectedIndex() == 1)
			{
				int index = m_lstFiles1.getSelectedIndex();
				if (index >= 0)
				{
					m_modFiles1.remove(index);
					m_lstFiles1.setModel(m_modFiles1);
				}
			}
			if (m_tabbed.getSelectedIndex() == 2)
			{
				int index = m_lstFiles2.getSelectedIndex();
				if (index >= 0)
				{
					m_modFiles2.remove(index);
					m_lstFiles2.setModel(m_modFiles2);
				}
			}
			if (m_tabbed.getSelectedIndex() == 3)
			{
				int index = m_lstFiles3.getSelectedIndex();
				if (index >= 0)
				{
					m_modFiles3.remove(index);
					m_lstFiles3.setModel(m_modFiles3);
				}
			}
		}
		else if (e.getSource() == m_btnSave)
		{
			// Both branches validate first. If any check fails the dialog stays open with the bad
			// fields marked red.
			if (m_isUpdate)
			{
				if (isControlsOK())
				{
					CL_BeanMemo bm = new CL_BeanMemo();
					bm.setID(m_bm.getID());
					bm.setCreationDate(m_bm.getCreationDate());
					bm.setModificationDate(CL_Dateformat.getddMMyyyyHHmmss().format(new Date()));
					bm.setText(m_taaMemo.getText());
					bm.setAuthor(m_txtAuthor.getText());
					bm.setR(((Color) m_cboColors.getEditor().getItem()).getRed());
					bm.setG(((Color) m_cboColors.getEditor().getItem()).getGreen());
					bm.setB(((Color) m_cboColors.getEditor().getItem()).getBlue());

					// Subtracting one skips the blank combo entry. For example, combo index 3 maps
					// to m_arlFlows.get(2), and isControlsOK has ensured the index is at least 1.
					bm.setFlowID(m_arlFlows.get(m_cboFlows.getSelectedIndex()-1).getID());
					CL_Memos.updateRecord(bm);
					// All stored resources of the memo are deleted and then rewritten from the
					// four lists, so the lists become the complete stored set, with their type
					// numbers 0 to 3.
					CL_Ressources.deleteRecordsByMemoID(m_bm.getID());
					for (int i=0;i<m_modFiles0.getSize();i++)
					{
						CL_Ressources.addRecord(new CL_BeanRessource(
								m_modFiles0.getElementAt(i).toString(),
								0,
								m_bm.getID()));
					}
					for (int i=0;i<m_modFiles1.getSize();i++)
					{
						CL_Ressources.addRecord(new CL_BeanRessource(
								m_modFiles1.getElementAt(i).toString(),
								1,
								m_bm.getID()));
					}
					for (int i=0;i<m_modFiles2.getSize();i++)
					{
						CL_Ressources.addRecord(new CL_BeanRessource(
								m_modFiles2.getElementAt(i).toString(),
								2,
								m_bm.getID()));
					}
					for (int i=0;i<m_modFiles3.getSize();i++)
					{
						CL_Ressources.addRecord(new CL_BeanRessource(
								m_modFiles3.getElementAt(i).toString(),
								3,
								m_bm.getID()));
					}
					// The main view is refreshed before the dialog hides, so the saved memo
					// appears there.
					m_controller.displayAll();
					CL_MemoDialog.this.setVisible(false);
				}
			}
			else
			{
				if (isControlsOK())
				{
					CL_BeanMemo bm = new CL_BeanMemo();
					// A new memo gets the same timestamp as both creation and modification date.
					String s = CL_Dateformat.getddMMyyyyHHmmss().format(new Date());
					bm.setCreationDate(s);
					bm.setModificationDate(s);
					bm.setText(m_taaMemo.getText());
					bm.setAuthor(m_txtAuthor.getText());
					bm.setR(((Color) m_cboColors.getEditor().getItem()).getRed());
					bm.setG(((Color) m_cboColors.getEditor().getItem()).getGreen());
					bm.setB(((Color) m_cboColors.getEditor().getItem()).getBlue());
					bm.setFlowID(m_arlFlows.get(m_cboFlows.getSelectedIndex()-1).getID());
					// The ID returned by the insert links the resources. Any resources already
					// stored under that ID are cleared before the lists are written.
					int iMemoID = CL_Memos.addRecord(bm);
					CL_Ressources.deleteRecordsByMemoID(iMemoID);
					for (int i=0;i<m_modFiles0.getSize();i++)
					{
						CL_Ressources.addRecord(new CL_BeanRessource(
								m_modFiles0.getElementAt(i).toString(),
								0,
								iMemoID));
					}
					for (int i=0;i<m_modFiles1.getSize();i++)
					{
						CL_Ressources.addRecord(new CL_BeanRessource(
								m_modFiles1.getElementAt(i).toString(),
								1,
								iMemoID));
					}
					for (int i=0;i<m_modFiles2.getSize();i++)
					{
						CL_Ressources.addRecord(new CL_BeanRessource(
								m_modFiles2.getElementAt(i).toString(),
								2,
								iMemoID));
					}
					for (int i=0;i<m_modFiles3.getSize();i++)
					{
						CL_Ressources.addRecord(new CL_BeanRessource(
								m_modFiles3.getElementAt(i).toString(),
								3,
								iMemoID));
					}
					m_controller.displayAll();
					CL_MemoDialog.this.setVisible(false);
				}
			}
		}
		else if (e.getSource() == m_btnCancel)
		{
			// Cancel only hides the dialog. Field contents stay until the next initialize() or
			// set().
			CL_MemoDialog.this.setVisible(false);
		}
	}

	/**
	 * Every check runs without stopping early, so all invalid fields are marked at once.
	 * Backgrounds are reset to white first, so marks from an earlier attempt disappear.
	 */
	private boolean isControlsOK()
	{
		boolean isOK = true;
		m_cboFlows.setBackground(Color.WHITE);
		m_taaMemo.setBackground(Color.WHITE);
		m_lstFiles3.setBackground(Color.WHITE);
		m_txtAuthor.setBackground(Color.WHITE);

		// Index 0 is the blank entry and -1 means nothing is selected, so both fail.
		if (m_cboFlows.getSelectedIndex() < 1)
		{
			isOK = false;
			m_cboFlows.setBackground(Color.RED);
		}
		if (m_taaMemo.getText().equals(""))
		{
			isOK = false;
			m_taaMemo.setBackground(Color.RED);
		}
		// Each [f] entry whose file no longer exists turns the list red and raises its own error
		// message, one dialog per missing file.
		for (int i=0;i<m_modFiles3.getSize();i++)
		{
			if (!new File(m_modFiles3.getElementAt(i).toString()).exists())
			{
				m_lstFiles3.setBackground(Color.RED);
				isOK = false;
				CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(
						CL_Translations.translateByID(35, CL_Application.m_sLang) + 
						" (" +
						m_modFiles3.getElementAt(i).toString()+")"),
						"FlowMemo",
						JOptionPane.ERROR_MESSAGE);
			}
		}
		if (m_txtAuthor.getText().equals(""))
		{
			isOK = false;
			m_txtAuthor.setBackground(Color.RED);
		}
		return isOK;
	}

	/**
	 * Linear search by equals. isFound1 to isFound3 repeat it for the other three lists.
	 */
	private boolean isFound0(final String _s)
	{
		for (int i=0;i<m_modFiles0.getSize();i++)
		{
			if (m_modFiles0.get(i).equals(_s))
			{
				return true;
			}
		}
		return false;
	}

	private boolean isFound1(final String _s)
	{
		for (int i=0;i<m_modFiles1.getSize();i++)
		{
			if (m_modFiles1.get(i).equals(_s))
			{
				return true;
			}
		}
		return false;
	}

	private boolean isFound2(final String _s)
	{
		for (int i=0;i<m_modFiles2.getSize();i++)
		{
			if (m_modFiles2.get(i).equals(_s))
			{
				return true;
			}
		}
		return false;
	}

	private boolean isFound3(final String _s)
	{
		for (int i=0;i<m_modFiles3.getSize();i++)
		{
			if (m_modFiles3.get(i).equals(_s))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Draws each colour choice as an empty, opaque 150 by 30 swatch filled with that colour.
	 */
	class comboRenderer extends DefaultListCellRenderer
	{
		private static final long	serialVersionUID	= 9193632475474975181L;
		
		public comboRenderer() { setOpaque(true); setPreferredSize(new Dimension(150,30));}
		public Component getListCellRendererComponent(JList list, Object value, int row, boolean isSelected,boolean hasFocus)
		{
			// Text is cleared so only the background colour shows.
			setText("");
			try
			{
				if (value instanceof java.awt.Color)
				{
					Color color = (Color) value;
					setBackground(color);
				}
				else
				{
					// Non-Color values are decoded as colour strings, for example "#FF0000" gives
					// red. A string Color.decode cannot parse keeps the previous background.
					Color color = Color.decode(value.toString());
					setBackground(color);
				}
			}
			catch (NumberFormatException e)
			{
			}
			return this;
		}
	}

	private void exportHTMLMemo(File _file)
	{
		saveAsHTML(_file, getHTML());
	}

	/**
	 * Renders through the same UTF-8 HTML as the HTML export, using iText.
	 */
	private void exportPDFMemo(File _file)
	{
		saveAsPDF(_file, getHTML());
	}

	/**
	 * Adds ".pdf" when the target has no extension, then lets iText's HTMLWorker lay the HTML out
	 * into a new Document written to the file.
	 */
	private void saveAsPDF(File outFile, String _sHTML)
	{
		String extension = CL_File.getExtension(outFile);
		if (extension == null)
		{
			outFile = new File(outFile.toString()+".pdf");
		}

		OutputStream fos = null;
		Document doc = null;
		try
		{
			fos = new FileOutputStream(outFile);	
			doc  = new Document();
			// The writer must be attached before doc.open(), otherwise the content would not reach
			// the file.
			PdfWriter.getInstance(doc, fos);
			doc.open();
			HTMLWorker htmlWorker = new HTMLWorker(doc);
			htmlWorker.parse(new StringReader(_sHTML));
		}
		catch (Exception e)
		{
			// Any failure while creating or parsing is shown in an error dialog, and the cleanup
			// below still runs.
			JOptionPane.showMessageDialog(this,
					e.getMessage(),
					"FlowMemo",
					JOptionPane.ERROR_MESSAGE);
		}
		finally
		{
			// Closing the document first completes the PDF. The stream is closed after it, and
			// errors from either close are ignored.
			if (doc != null)
			{
				try
				{
					doc.close();
				}
				catch (Exception e)
				{
				}
			}
			if (fos != null)
			{
				try
				{
					fos.close();
				}
				catch (IOException e)
				{
				}
			}
		}
	}

	/**
	 * Adds ".htm" when the target has no extension, then writes the HTML string as UTF-8,
	 * replacing any earlier content.
	 */
	private void saveAsHTML(File outFile, String _sHTML)
	{
		String extension = CL_File.getExtension(outFile);
		if (extension == null)
		{
			outFile = new File(outFile.toString()+".htm");
		}

		OutputStreamWriter osw = null;
		FileOutputStream   fos = null;
		try
		{
			// createNewFile leaves an existing file in place, and the FileOutputStream that
			// follows truncates it.
			outFile.createNewFile();
			fos = new FileOutputStream(outFile);
			osw = new OutputStreamWriter(fos,"UTF-8");
			osw.write(_sHTML);
		}
		catch (IOException e)
		{
			JOptionPane.showMessageDialog(this,
					e.getMessage(),
					"FlowMemo",
					JOptionPane.ERROR_MESSAGE);
		}
		finally
		{
			// The writer is closed before the raw stream so its buffered characters are flushed.
			// Close errors are ignored.
			if (osw != null)
			{
				if (osw != null)
				{
					try
					{
						osw.close();
					}
					catch (Exception e)
					{
					}
				}
			}
			osw = null;
			if (fos != null)
			{
				if (fos != null)
				{
					try
					{
						fos.close();
					}
					catch (Exception e)
					{
					}
				}
			}
			fos = null;
		}
	}
}
