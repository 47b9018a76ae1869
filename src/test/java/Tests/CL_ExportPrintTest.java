/*
 * Drives a shown main window through export to HTML and PDF, print preview, page setup and
 * printing. Memos are added through the model, the table is refilled on the event thread, a row is
 * selected, and a menu item, popup item or memo dialog toolbar button is clicked. The save dialog,
 * question boxes and modal windows are answered from the test thread while the click waits in a
 * FutureTask. Every test starts from the repository's empty data files, and open preview frames
 * are disposed after each test because the window and table are shared by the class.
 */
package Tests;

import static Support.CL_TestInstall.*;
import static org.junit.Assert.*;

import Application.Controller.CL_Controller;
import Application.Model.CL_Memos;
import Application.Model.CL_Parameters;
import Bean.CL_BeanMemo;
import Memos.CL_MemoDialog;
import Printing.CL_EditorPanePrinterByDialog;
import Printing.CL_PageSetupPanelByFrame;
import Printing.CL_PreviewByDialog;
import Printing.CL_PreviewByFrame;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.text.html.HTMLEditorKit;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;

/**
 * Export to HTML / PDF, print preview and page setup, printing, and the sorted table
 * taking the selected memo.
 */
public class CL_ExportPrintTest
{
	/**
	 * Window, table and export folder shared by all tests.
	 */
	private static CL_Controller s_ctl;
	private static JTable s_table;
	private static File s_out;

	/**
	 * While the class runs, a call to System.exit throws CL_ExitException and fails the test
	 * rather than ending the JVM.
	 */
	@ClassRule
	public static final TestRule s_exit = trapExit();

	@BeforeClass
	public static void setUpClass() throws Exception
	{
		create(true);
		s_out = Files.createTempDirectory("export").toFile();
		// Shown, because waitFor only finds showing windows and the popup opens over the table.
		s_ctl = controller(true);
		s_table = field(s_ctl, "m_table");
	}

	@After
	public void tearDown() throws Exception
	{
		// Preview frames are not modal and would stay open, so waitFor in a later test could find
		// an old one.
		edt(() -> {
			for(Window w : Window.getWindows())
				if(w instanceof CL_PreviewByFrame)
					w.dispose();
		});
	}

	/** Each test starts from the empty data files of the repository. */
	@Before
	public void setUp() throws Exception
	{
		// Overwrites the files the data paths already point at, so each test starts with no flow
		// and no memo.
		copyData("XML");
	}

	/** A memo of today in a new flow. */
	private static void memo(String _sFlow, String _sText, Color _c)
	{
		// Each memo gets a new flow of its own, created and modified now.
		CL_BeanMemo bm = newMemo(addFlow(_sFlow), _sText, "Ann", now(), now());
		bm.setR(_c.getRed());
		bm.setG(_c.getGreen());
		bm.setB(_c.getBlue());
		CL_Memos.addRecord(bm);
	}

	private static void list() throws Exception
	{
		edt(() -> {
			// Refills the flow list and the table from the model.
			s_ctl.populateFlows();
			s_ctl.displayAll();
		});
	}

	private static void select(String _sText) throws Exception
	{
		edt(() -> {
			// Column 2 holds the memo text; each matching row is selected in turn, so the last
			// match stays selected.
			for(int i = 0; i < s_table.getRowCount(); i++)
				if(s_table.getValueAt(i, 2).equals(_sText))
					s_table.setRowSelectionInterval(i, i);
		});
	}

	/** Presses the button, picks the file in the save dialog, answers the overwrite question if any (CLOSED_OPTION closes it). */
	private static void export(AbstractButton _btn, File _file, Integer _iAnswer) throws Exception
	{
		// The click opens a modal save dialog, so it runs later; f.get waits until the whole
		// click, writing included, has ended.
		FutureTask<Void> f = later(() -> _btn.doClick());
		choose(_file);
		// null means no overwrite question is expected. CLOSED_OPTION closes the question window.
		// Other values are clicked as button indexes: YES_OPTION 0, NO_OPTION 1.
		if(_iAnswer != null && _iAnswer == JOptionPane.CLOSED_OPTION)
		{
			Window w = SwingUtilities.getWindowAncestor(waitFor(JOptionPane.class));
			edt(() -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)));
		}
		else if(_iAnswer != null)
			assertTrue(answer(_iAnswer).contains(_file.getPath()));
		f.get(20, TimeUnit.SECONDS);
	}

	private static String pdfText(File _f) throws Exception
	{
		PdfReader r = new PdfReader(_f.getPath());
		String s = "";
		// PdfReader numbers pages from 1.
		for(int i = 1; i <= r.getNumberOfPages(); i++)
			s += new PdfTextExtractor(r).getTextFromPage(i);
		return s;
	}

	private static String longText()
	{
		String s = "";
		// 1500 numbered words, enough to fill more than one page.
		for(int i = 0; i < 1500; i++)
			s += "word" + i + " ";
		return s;
	}

	/** Selected memo to HTML from the popup a right press opens; the overwrite question (No keeps the file). */
	@Test(timeout = 60000)
	public void selectedMemoExportsToHtmlAfterOverwriteQuestion() throws Exception
	{
		memo("Home", "Buy bread", new Color(249, 234, 195));
		list();
		select("Buy bread");
		File f = new File(s_out, "memo.htm");
		// Right press at (5, 5) on the only row, flagged as popup trigger, so the popup menu shows
		// and its export item is used.
		edt(() -> s_table.dispatchEvent(new MouseEvent(s_table, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3)));
		assertTrue(((JPopupMenu) field(s_ctl, "m_PopupMenu")).isVisible());
		export(field(s_ctl, "m_mnuExportMemo"), f, null);
		JMenuItem mnu = item("m_actExportMemo");
		String s = read(f);
		assertTrue(s, s.contains("<p>Buy bread</p>") && s.contains("Home") && s.contains("rgb(249,234,195)"));

		// With "OLD" in the file, No and closing the question keep it; only Yes overwrites.
		write(f, "OLD");
		export(mnu, f, JOptionPane.NO_OPTION);
		assertEquals("OLD", read(f));
		export(mnu, f, JOptionPane.CLOSED_OPTION);
		assertEquals("OLD", read(f));
		export(mnu, f, JOptionPane.YES_OPTION);
		assertTrue(read(f).contains("<p>Buy bread</p>"));
	}

	/** Listed flow to PDF; memo being edited to HTML (no extension gives .htm). */
	@Test(timeout = 60000)
	public void listedFlowExportsToPdfAndEditedMemoToHtml() throws Exception
	{
		memo("Home", "Buy bread", Color.BLACK);
		memo("Work", "Send report", Color.BLACK);
		list();
		File f = new File(s_out, "flow.pdf");
		export(item("m_actExportFlow"), f, null);
		// The first four bytes are the PDF header.
		assertEquals("%PDF", new String(Arrays.copyOf(Files.readAllBytes(f.toPath()), 4)));
		String s = pdfText(f);
		assertTrue(s, s.contains("Buy bread") && s.contains("Send report"));

		// The memo being edited, from the memo dialog's toolbar; no extension gives .htm
		select("Send report");
		JMenuItem mnuEdit = item("m_actEditMemo");
		// Edit opens a modal memo dialog; fEdit ends once it is hidden.
		FutureTask<Void> fEdit = later(() -> mnuEdit.doClick());
		CL_MemoDialog dlg = waitFor(CL_MemoDialog.class);
		JToolBar tb = field(dlg, "m_toolbar");
		// Toolbar button 0 exports; the name without extension is written as edited.htm.
		export((AbstractButton) tb.getComponent(0), new File(s_out, "edited"), null);
		assertTrue(read(new File(s_out, "edited.htm")).contains("<p>Send report</p>"));
		// Closing the overwrite question keeps the file
		write(new File(s_out, "edited.htm"), "OLD");
		export((AbstractButton) tb.getComponent(0), new File(s_out, "edited.htm"), JOptionPane.CLOSED_OPTION);
		assertEquals("OLD", read(new File(s_out, "edited.htm")));
		edt(() -> dlg.setVisible(false));
		fEdit.get(20, TimeUnit.SECONDS);
	}

	/** Preview with page count, Apply with other margins, the memo dialog's preview. */
	@Test(timeout = 90000)
	public void previewCountsPagesAndApplyLaysThemOutAgain() throws Exception
	{
		memo("Long", longText(), Color.BLACK);
		list();
		select(longText());
		JMenuItem mnuPreview = item("m_actPreviewMemo");
		edt(() -> mnuPreview.doClick());
		CL_PreviewByFrame pv = waitFor(CL_PreviewByFrame.class);
		assertNotNull(pv);
		CL_PageSetupPanelByFrame pnl = field(pv, "m_pnlPageSetup");
		String sPage = tr(118);
		// Page count of the first printer component in the preview, which the panel must also
		// show.
		int n = find(pv, CL_EditorPanePrinterByDialog.class, 0).getNumberOfPages();
		assertTrue(n > 1);
		assertEquals(n, pnl.getNumberOfPages());

		// Wider margins: more pages, shown in the panel
		JSpinner top = field(pnl, "spnrMarginTop");
		JSpinner bottom = field(pnl, "spnrMarginBottom");
		AbstractButton apply = field(pnl, "btnApply");
		// Top and bottom margins of 2.0 leave less room, so Apply lays out more pages and the
		// label reads text 118 then "1 / n2".
		edt(() -> {
			top.setValue(2.0);
			bottom.setValue(2.0);
			apply.doClick();
		});
		int n2 = find(pv, CL_EditorPanePrinterByDialog.class, 0).getNumberOfPages();
		assertTrue(n + " -> " + n2, n2 > n);
		assertNotNull(label(pnl, sPage + " 1 / " + n2));

		// The paper formats a printer offers, in points: A4 portrait, A3 portrait, A3 landscape
		JComboBox cboPaper = field(pnl, "m_cboPaper");
		JComboBox cboOrientation = field(pnl, "m_cboOrientation");
		edt(() -> {
			cboPaper.removeAllItems();
			cboOrientation.setSelectedItem("PORTRAIT");
			cboPaper.addItem("Paper A4");
			cboPaper.addItem("Paper A3");
		});
		assertEquals(595.0, pnl.getPaper().getWidth(), 0);
		assertEquals(842.0, pnl.getPaper().getHeight(), 0);
		edt(() -> cboPaper.setSelectedItem("Paper A3"));
		assertEquals(842.0, pnl.getPaper().getWidth(), 0);
		assertEquals(1191.0, pnl.getPaper().getHeight(), 0);
		edt(() -> cboOrientation.setSelectedItem("LANDSCAPE"));
		assertEquals(1191.0, pnl.getPaper().getWidth(), 0);
		assertEquals(842.0, pnl.getPaper().getHeight(), 0);

		// Restore Default with no paper listed: defaults set and saved; copies step from there
		JSpinner copies = field(pnl, "spnrCopies");
		// With no paper listed, Restore Default still sets and saves the defaults: one copy and
		// 0.25 top margin, so the spinner's next value is 2.
		edt(() -> {
			cboPaper.removeAllItems();
			copies.setValue(4);
			((AbstractButton) field(pnl, "btnRestoreDefault")).doClick();
		});
		assertEquals("1", CL_Parameters.get("COPIES"));
		assertEquals("0.25", CL_Parameters.get("MARGET"));
		assertEquals(2, copies.getNextValue());

		// The memo dialog's preview: the same pages in a modal dialog
		JMenuItem mnuEdit = item("m_actEditMemo");
		FutureTask<Void> fEdit = later(() -> mnuEdit.doClick());
		CL_MemoDialog dlg = waitFor(CL_MemoDialog.class);
		JToolBar tb = field(dlg, "m_toolbar");
		// Toolbar button 2 opens the modal preview dialog over the modal memo dialog.
		FutureTask<Void> fPv = later(() -> ((AbstractButton) tb.getComponent(2)).doClick());
		CL_PreviewByDialog pvd = waitFor(CL_PreviewByDialog.class);
		assertNotNull(pvd);
		int n3 = find(pvd, CL_EditorPanePrinterByDialog.class, 0).getNumberOfPages();
		assertTrue(n3 > 1);
		assertNotNull(label(pvd, sPage + " 1 / " + n3));
		// The inner dialog is closed and waited for first, since each future holds a click blocked
		// by its own dialog.
		edt(() -> pvd.setVisible(false));
		fPv.get(20, TimeUnit.SECONDS);
		edt(() -> dlg.setVisible(false));
		fEdit.get(20, TimeUnit.SECONDS);
	}

	/** The page setup is kept for the next preview, with or without a printer. */
	@Test(timeout = 60000)
	public void pageSetupIsKeptForTheNextPreview() throws Exception
	{
		memo("Home", "Buy bread", Color.BLACK);
		list();
		select("Buy bread");
		JMenuItem mnu = item("m_actPreviewMemo");
		edt(() -> mnu.doClick());
		CL_PreviewByFrame pv = waitFor(CL_PreviewByFrame.class);
		CL_PageSetupPanelByFrame pnl = field(pv, "m_pnlPageSetup");
		JSpinner top = field(pnl, "spnrMarginTop");
		JSpinner copies = field(pnl, "spnrCopies");
		AbstractButton apply = field(pnl, "btnApply");
		// A top margin of 1.25 and 3 copies are applied and saved; 1.25 gives 90 points (1.25 x
		// 72) in the next preview, and the 0.25 bottom gives 18.
		edt(() -> {
			top.setValue(1.25);
			copies.setValue(3);
			apply.doClick();
		});
		assertEquals(1.25, Double.parseDouble(CL_Parameters.get("MARGET")), 0);
		edt(() -> {
			// Dispose and reopen in one event-thread step, so only the new frame is showing when
			// waitFor looks.
			pv.dispose();
			mnu.doClick();
		});
		CL_PreviewByFrame pv2 = waitFor(CL_PreviewByFrame.class);
		CL_PageSetupPanelByFrame pnl2 = field(pv2, "m_pnlPageSetup");
		assertEquals(90, pnl2.getMargins().top);
		assertEquals(18, pnl2.getMargins().bottom);
		assertEquals(3, pnl2.getCopies());
		assertEquals(4, ((JSpinner) field(pnl2, "spnrCopies")).getNextValue());
		assertEquals(pnl.getPrinterName(), pnl2.getPrinterName());
	}

	/** Print memo reaches the print dialog (or the no-printer message) and throws nothing. */
	@Test(timeout = 60000)
	public void printShowsADialogAndThrowsNothing() throws Exception
	{
		memo("Home", "Buy bread", Color.BLACK);
		list();
		select("Buy bread");
		JMenuItem mnu = item("m_actPrintMemo");
		FutureTask<Void> f = later(() -> mnu.doClick());
		// The print dialog, or with no printer the "no print service" message
		Window w = null;
		// Up to 200 looks 100 ms apart for any showing modal dialog, the print dialog or the
		// no-printer message; WINDOW_CLOSING then cancels it and f.get rethrows anything the click
		// threw.
		for(int i = 0; i < 200 && w == null; i++)
		{
			for(Window x : Window.getWindows())
				if(x instanceof Dialog && ((Dialog) x).isModal() && x.isShowing())
					w = x;
			Thread.sleep(100);
		}
		assertNotNull(w);
		Window dlg = w;
		edt(() -> dlg.dispatchEvent(new WindowEvent(dlg, WindowEvent.WINDOW_CLOSING)));
		f.get(20, TimeUnit.SECONDS);
	}

	/** Every laid out page prints ink; past the last page NO_SUCH_PAGE. */
	@Test
	public void printedPagesHoldTheLaidOutText() throws Exception
	{
		JEditorPane pane = new JEditorPane();
		pane.setEditorKit(new HTMLEditorKit());
		pane.setText("<html><body><p>" + longText() + "</p></body></html>");
		// No window needed: a default Paper, 612 x 792 points, with 18-point margins.
		CL_EditorPanePrinterByDialog pr = new CL_EditorPanePrinterByDialog(pane, new Paper(), new Insets(18, 18, 18, 18));
		int n = pr.getNumberOfPages();
		assertTrue(n > 1);
		// An image the size of the default paper in points.
		BufferedImage img = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
		for(int i = 0; i < n; i++)
		{
			Graphics2D g = img.createGraphics();
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, 612, 792);
			assertEquals(Printable.PAGE_EXISTS, pr.print(g, pr.getPageFormat(i), i));
			g.dispose();
			int iInk = 0;
			// A pixel whose blue byte is below 128 counts as ink; each page needs more than 100 of
			// them.
			for(int x = 0; x < 612; x++)
				for(int y = 0; y < 792; y++)
					if((img.getRGB(x, y) & 0xFF) < 128)
						iInk++;
			assertTrue("page " + i, iInk > 100);
		}
		// Page index n is one past the last laid out page.
		assertEquals(Printable.NO_SUCH_PAGE, pr.print(img.createGraphics(), pr.getPageFormat(0), n));
	}

	/** Sorted table: export, tooltip, row colours and preview follow the selected row. */
	@Test(timeout = 60000)
	public void sortedTableTakesTheSelectedMemo() throws Exception
	{
		memo("Flow C", "Charlie", new Color(200, 0, 0));
		memo("Flow A", "Alpha", new Color(0, 200, 0));
		memo("Flow B", "Bravo", new Color(0, 0, 200));
		list();
		edt(() -> {
			// Sorting on column 2 puts Alpha first though it was added second, so export, tooltip,
			// colours and preview must map the selected view row to its own memo.
			s_table.getRowSorter().toggleSortOrder(2);
			s_table.setRowSelectionInterval(0, 0);
		});
		assertEquals("Alpha", s_table.getValueAt(0, 2));

		File f = new File(s_out, "sorted.htm");
		export(item("m_actExportMemo"), f, null);
		String s = read(f);
		assertTrue(s, s.contains("<p>Alpha</p>") && s.contains("Flow A"));
		MouseEvent e = new MouseEvent(s_table, MouseEvent.MOUSE_MOVED, 0, 0, 5, 5, 0, false);
		// The tooltip is translated text 1, " >>> ", then the flow title.
		assertEquals(tr(1) + " >>> Flow A", s_table.getToolTipText(e));
		// Unselected rows keep the colour of their own memo
		assertEquals(new Color(0, 0, 200), s_table.getCellRenderer(1, 2).getTableCellRendererComponent(s_table, "Bravo", false, false, 1, 2).getBackground());
		assertEquals(new Color(200, 0, 0), s_table.getCellRenderer(2, 7).getTableCellRendererComponent(s_table, "Ann", false, false, 2, 7).getBackground());

		JMenuItem mnuPreview = item("m_actPreviewMemo");
		edt(() -> mnuPreview.doClick());
		CL_PreviewByFrame pv = waitFor(CL_PreviewByFrame.class);
		// The preview opens on the selected memo, not the first one added.
		assertTrue(((JEditorPane) field(pv, "m_editor")).getText().contains("Alpha"));
	}
}
