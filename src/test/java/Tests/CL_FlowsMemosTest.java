/*
 * Drives the main window of a controller built fresh for each test, through its menus, filter
 * fields and table, and checks the results both on screen and in the stored records of the model
 * classes. setUp copies the XML data and sets two parameters before it builds the controller, and
 * tearDown disposes the controller, so each test starts from the same files. listed reads the
 * table's text column and memo looks a memo up by ID; the tests compare both against records they
 * add through addFlow, addMemo and CL_Ressources.addRecord. The last two tests write the XML files
 * by hand and call only the static methods of the model classes.
 */
package Tests;

import static Support.CL_TestInstall.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import Application.Controller.CL_Controller;
import Application.Model.CL_Files;
import Application.Model.CL_Flows;
import Application.Model.CL_Memos;
import Application.Model.CL_Memos3;
import Application.Model.CL_Parameters;
import Application.Model.CL_Ressources;
import Application.Model.CL_Ressources3;

import Bean.CL_BeanFlow;
import Bean.CL_BeanMemo;
import Bean.CL_BeanRessource;

import Flows.CL_FlowAddDialog;
import Flows.CL_FlowDeleteDialog;
import Flows.CL_FlowEditDialog;

import Memos.CL_MemoDialog;

import Util.CL_Dateformat;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Flows, memos, listing, search filter, through the hidden main window
 * (unregistered), and the ID rules of the model classes.
 */
public class CL_FlowsMemosTest
{
	/**
	 * Controller of the current test, built in setUp after the data and parameters are in place
	 * and disposed in tearDown.
	 */
	private CL_Controller m_ctl = null;

	@BeforeClass
	public static void setUpClass() throws Exception
	{
		// Runs once for the class, before any setUp copies the data.
		create(true);
	}

	@Before
	public void setUp() throws Exception
	{
		// Each test gets its own copy of the data, so records added by one test do not reach the
		// next, and counts such as the one flow left after a delete stay exact.
		copyData("XML");
		// Both parameters are set before the controller exists: testListingGlobalViewAndFlow
		// checks that GLOBALVIEW reads "0" again after the listing menu is used, and
		// testSearchFilter types its bounds day first until it switches DATEFORMAT_IS_FR itself.
		CL_Parameters.set("GLOBALVIEW", "0");
		CL_Parameters.set("DATEFORMAT_IS_FR", "true");
		m_ctl = controller(false);
	}

	@After
	public void tearDown() throws Exception
	{
		// The controller is disposed after every test, so no window from one test is left for the
		// next test's waitFor to find.
		edt(m_ctl::dispose);
	}

	/**
	 * Index into the menu bar: the tests use 1 for the listing windows, 2 for the flow dialogs and
	 * 3 for the memo actions.
	 */
	JMenu menu(int _i)
	{
		return m_ctl.getJMenuBar().getMenu(_i);
	}

	/** Texts of the listed rows. */
	String listed() throws Exception
	{
		// Reads the table model rather than the view, and column 2 holds the memo text: two rows
		// "a" and "b" give "a;b;", and an empty table gives "".
		JTable table = field(m_ctl, "m_table");
		String s = "";
		for(int i = 0; i < table.getModel().getRowCount(); i++)
		{
			s += table.getModel().getValueAt(i, 2) + ";";
		}
		return s;
	}

	/**
	 * Linear search over every memo; it returns null when no memo has the ID, which the delete
	 * checks read as "gone".
	 */
	static CL_BeanMemo memo(int _iID)
	{
		for(CL_BeanMemo m : CL_Memos.selectAll())
		{
			if(m.getID() == _iID)
			{
				return m;
			}
		}
		return null;
	}

	/** Flow menu add, rename, delete (with its memos). */
	@Test(timeout = 60000)
	public void testFlowAddRenameDelete() throws Exception
	{
		// The asserts below expect a flow at index 1 of this combo, so index 0 holds an entry that
		// is not a flow.
		JComboBox cboMain = field(m_ctl, "m_cboFlows");
		edt(() -> menu(2).getItem(0).doClick());
		CL_FlowAddDialog add = waitFor(CL_FlowAddDialog.class);
		edt(() -> {
			find(add, JTextField.class, 0).setText("Alpha");
			button(add, tr(56)).doClick();
		});
		assertFalse(add.isShowing());
		// The first listed flow is the one just added; the title check on the next line confirms
		// it.
		int id = CL_Flows.selectAll().get(0).getID();
		assertEquals("Alpha", CL_Flows.getByID(id).getTitle());
		assertEquals("Alpha", cboMain.getItemAt(1));
		// Two memos in the chosen flow and one in another flow, each flow with a ressource, so the
		// delete must remove only the chosen flow's memos and ressources.
		int idOther = addFlow("Other");
		int memo = addMemo(id, "in alpha", "Ann", now(), now());
		int memo2 = addMemo(id, "in alpha too", "Ann", now(), now());
		int memoOther = addMemo(idOther, "in other", "Ann", now(), now());
		CL_Ressources.addRecord(new CL_BeanRessource("alpha note", 0, memo));
		CL_Ressources.addRecord(new CL_BeanRessource("other note", 0, memoOther));
		// The memos were added straight to the files, so the table shows them only after
		// displayAll.
		edt(m_ctl::displayAll);
		assertEquals("in alpha;in alpha too;in other;", listed());

		edt(() -> menu(2).getItem(1).doClick());
		CL_FlowEditDialog edit = waitFor(CL_FlowEditDialog.class);
		edt(() -> {
			find(edit, JComboBox.class, 0).setSelectedItem("Alpha");
			find(edit, JTextField.class, 0).setText("Beta");
			button(edit, tr(59)).doClick();
		});
		assertFalse(edit.isShowing());
		assertEquals("Beta", CL_Flows.getByID(id).getTitle());
		// The other flow keeps its title, so the rename touches only the flow picked in the
		// dialog.
		assertEquals("Other", CL_Flows.getByID(idOther).getTitle());
		assertEquals("Beta", cboMain.getItemAt(1));

		// Its memos side by side in the file, with nothing between them
		write(xml("MEMOS.XML"), read(xml("MEMOS.XML")).replaceAll(">\\s+<", "><"));
		// Menu 2 item 2 opens the delete dialog; the whitespace between tags was stripped just
		// above, so the delete runs on records that touch each other in the file.
		edt(() -> menu(2).getItem(2).doClick());
		CL_FlowDeleteDialog del = waitFor(CL_FlowDeleteDialog.class);
		edt(() -> {
			find(del, JComboBox.class, 0).setSelectedItem("Beta");
			button(del, tr(42)).doClick();
		});
		assertFalse(del.isShowing());
		// getByID on a deleted ID returns a bean with a null title, since the assert calls
		// getTitle on it directly.
		assertNull(CL_Flows.getByID(id).getTitle());
		assertEquals(1, CL_Flows.selectAll().size());
		// Two combo entries: the first one plus the one flow that is left.
		assertEquals(2, cboMain.getItemCount());
		assertNull(memo(memo));
		assertNull(memo(memo2));
		assertEquals("in other", memo(memoOther).getText());
		// Its memos' ressources go too, the list shows the rest
		assertEquals(0, CL_Ressources.selectAllByMemoID(memo).size());
		assertEquals(1, CL_Ressources.selectAllByMemoID(memoOther).size());
		assertEquals("in other;", listed());
	}

	/** Memo menu add, edit, delete (with its ressources); double-click opens the memo. */
	@Test(timeout = 60000)
	public void testMemoAddEditDelete() throws Exception
	{
		// addFlow writes the flow straight to the file, so populateFlows reloads the flows and
		// "Notes" can be selected by title below.
		int flow = addFlow("Notes");
		m_ctl.populateFlows();
		JTable table = field(m_ctl, "m_table");
		// The add, the edit and the double-click below all use this same dialog, so its fields are
		// looked up once.
		CL_MemoDialog dlg = m_ctl.getMemoDlg();
		JTextArea taa = field(dlg, "m_taaMemo");

		// The click is started with later, not edt, so the test can fill the dialog while the
		// click has not returned yet.
		later(menu(3).getItem(0)::doClick);
		waitFor(CL_MemoDialog.class);
		edt(() -> {
			((JComboBox) field(dlg, "m_cboFlows")).setSelectedItem("Notes");
			taa.setText("first text");
			((JTextField) field(dlg, "m_txtAuthor")).setText("Zoe");
			// These calls put one entry in lists 0 and 1, which gives the two ressources counted
			// after the save.
			dlg.addModel0("plus note");
			dlg.addModel1("zoe@example.org");
			button(dlg, tr(17)).doClick();
		});
		assertFalse(dlg.isShowing());
		assertEquals("first text;", listed());
		CL_BeanMemo bm = CL_Memos.selectAll().get(0);
		assertEquals(flow, bm.getFlowID());
		assertEquals("Zoe", bm.getAuthor());
		// A new memo gets the same time for creation and modification.
		assertEquals(bm.getCreationDate(), bm.getModificationDate());
		assertEquals(2, CL_Ressources.selectAllByMemoID(bm.getID()).size());

		edt(() -> table.setRowSelectionInterval(0, 0));
		later(menu(3).getItem(1)::doClick);
		waitFor(CL_MemoDialog.class);
		assertEquals("first text", taa.getText());
		// The stored times have a resolution of one second, so the test waits more than a second
		// before editing, which makes the new modification time differ from the creation time.
		Thread.sleep(1100);
		edt(() -> {
			taa.setText("edited text");
			button(dlg, tr(17)).doClick();
		});
		CL_BeanMemo edited = memo(bm.getID());
		assertEquals("edited text", edited.getText());
		assertEquals(bm.getCreationDate(), edited.getCreationDate());
		assertFalse(bm.getCreationDate().equals(edited.getModificationDate()));
		// Editing replaces the memo in place: the count stays at one, and its two ressources
		// survive the save.
		assertEquals(1, CL_Memos.selectAll().size());
		assertEquals(2, CL_Ressources.selectAllByMemoID(bm.getID()).size());
		assertEquals("edited text;", listed());

		// A click count of 2 at point (5, 5), which lies inside row 0, opens the selected memo; it
		// goes through later because the dialog opens from this event.
		later(() -> table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false)));
		waitFor(CL_MemoDialog.class);
		assertEquals("edited text", taa.getText());
		// Closes the dialog with the tr(43) button, so the text shown there is not saved again.
		edt(() -> button(dlg, tr(43)).doClick());

		// Its ressources side by side in the file, with nothing between them
		write(xml("RESSOURCES.XML"), read(xml("RESSOURCES.XML")).replaceAll(">\\s+<", "><"));
		// Memo menu item 2 deletes the selected row, and no dialog is awaited here; the ressources
		// were compacted just above, so the cascade runs on records with nothing between them.
		edt(() -> {
			table.setRowSelectionInterval(0, 0);
			menu(3).getItem(2).doClick();
		});
		assertNull(memo(bm.getID()));
		assertEquals(0, CL_Ressources.selectAllByMemoID(bm.getID()).size());
		assertEquals("", listed());
	}

	/** Global view windows (boundaries at midnight) over all flows; a chosen flow lists all its memos. */
	@Test(timeout = 60000)
	public void testListingGlobalViewAndFlow() throws Exception
	{
		int x = addFlow("X");
		int y = addFlow("Y");
		// {days, months, seconds} from today 00:00:01: each window's first second, and the second before it
		int[][] at = { { 0, 0, 0 }, { 0, 0, -2 }, { -1, 0, 0 }, { -1, 0, -2 }, { -7, 0, 0 }, { -7, 0, -2 }, { 0, -1, 0 }, { 0, -1, -2 } };
		// Worked case: the base time is 00:00:01 today; {-1, 0, -2} is yesterday 00:00:01 minus
		// two seconds, which is 23:59:59 on the day before yesterday, just outside the window that
		// starts at yesterday's midnight.
		for(int i = 0; i < at.length; i++)
		{
			Calendar c = new GregorianCalendar();
			c.set(Calendar.HOUR_OF_DAY, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 1);
			// Months and days are applied before seconds, so the last step of -2 seconds crosses
			// midnight into the previous day.
			c.add(Calendar.MONTH, at[i][1]);
			c.add(Calendar.DAY_OF_YEAR, at[i][0]);
			c.add(Calendar.SECOND, at[i][2]);
			String s = CL_Dateformat.getddMMyyyyHHmmss().format(c.getTime());
			// m0 to m3 go to flow X and m4 to m7 to flow Y; no time window includes m7, yet it
			// shows when Y is chosen, which proves that choosing a flow ignores the windows.
			addMemo(i < 4 ? x : y, "m" + i, "Ann", s, s);
		}
		m_ctl.populateFlows();

		edt(() -> menu(1).getItem(1).doClick());
		// Menu 1 item 1 starts at yesterday's midnight: m0, m1 and m2 are in, and m3, at 23:59:59
		// the day before, is out.
		assertEquals("m0;m1;m2;", listed());
		edt(() -> menu(1).getItem(2).doClick());
		// Item 2 starts seven days back at midnight, so m4 is in and m5 is out; item 3 starts one
		// month back, so m6 is in and m7 is out.
		assertEquals("m0;m1;m2;m3;m4;", listed());
		edt(() -> menu(1).getItem(3).doClick());
		assertEquals("m0;m1;m2;m3;m4;m5;m6;", listed());
		edt(() -> menu(1).getItem(0).doClick());
		// Item 0 keeps today only: m0 is in and m1, at yesterday 23:59:59, is out.
		assertEquals("m0;", listed());
		assertEquals("0", CL_Parameters.get("GLOBALVIEW"));

		edt(() -> ((JComboBox) field(m_ctl, "m_cboFlows")).setSelectedItem("Y"));
		// The click is started with later because a notice comes up; answer(0) closes the notice,
		// and the empty edt call lets the click finish before the table is read.
		later(((JButton) field(m_ctl, "m_btnFilter"))::doClick);
		answer(0); // unregistered notice, once
		edt(() -> {});
		assertEquals("m4;m5;m6;m7;", listed());
	}

	/** Date bounds (strict), text and author prefixes, ressource substring, bad date marked red. */
	@Test(timeout = 60000)
	public void testSearchFilter() throws Exception
	{
		int f = addFlow("F");
		// Three creation times five days apart, each at the same hour, so a bound typed at one
		// memo's exact time tests strictness.
		int a = addMemo(f, "Apple pie", "Bob", "10/01/2024 10:00:00", now());
		int b = addMemo(f, "apple tart", "Bobby", "15/01/2024 10:00:00", now());
		addMemo(f, "Banana", "Alice", "20/01/2024 10:00:00", now());
		CL_Ressources.addRecord(new CL_BeanRessource("https://www.example.org/doc", 2, a));
		CL_Ressources.addRecord(new CL_BeanRessource("bob@example.org", 1, b));
		JTextField start = field(m_ctl, "m_txtFilterStartDate");
		JTextField end = field(m_ctl, "m_txtFilterEndDate");
		JTextField text = field(m_ctl, "m_txtFilterMemo");
		JTextField author = field(m_ctl, "m_txtFilterAuthor");
		JTextField ress = field(m_ctl, "m_txtFilterRessources");
		JButton go = field(m_ctl, "m_btnFilter");

		// Row 1 sets the start bound at the first memo's time and that memo drops out; row 2 sets
		// the end bound at the third memo's time and that one drops out; "Apple" matches by
		// case-sensitive prefix and "pie" is not a prefix; "Bob" matches Bob and Bobby; the
		// ressource filter matches a substring.
		String[][] cases = { // start, end, text, author, ressource, expected
			{ "10/01/2024 10:00", "", "", "", "", "apple tart;Banana;" },
			{ "10/01/2024 10:00", "20/01/2024 10:00", "", "", "", "apple tart;" },
			{ "", "", "Apple", "", "", "Apple pie;" },
			{ "", "", "pie", "", "", "" },
			{ "", "", "", "Bob", "", "Apple pie;apple tart;" },
			{ "", "", "", "", "example.org/d", "Apple pie;" } };
		// Every row sets all five fields, so no value is carried over from the row before.
		for(String[] k : cases)
		{
			edt(() -> {
				start.setText(k[0]);
				end.setText(k[1]);
				text.setText(k[2]);
				author.setText(k[3]);
				ress.setText(k[4]);
				go.doClick();
			});
			// The failure message joins the whole row, which names the case that broke.
			assertEquals(String.join("|", k), k[5], listed());
			// A date that parses, or an empty field, leaves the start field white.
			assertEquals(Color.WHITE, start.getBackground());
		}
		// A half-typed date: marked red, the listing stays
		edt(() -> {
			start.setText("12/0");
			go.doClick();
		});
		assertEquals(Color.RED, start.getBackground());
		assertEquals(Color.WHITE, end.getBackground());
		// The invalid bound does not replace the listing, so the last case's result stays.
		assertEquals("Apple pie;", listed());
		// Listed again another way (a radio button, a delete): that bound is left out
		edt(m_ctl::displayAll);
		assertEquals("Apple pie;", listed());
		// Month first option: the filter fields read MM/dd, the stored dates stay dd/MM
		CL_Parameters.set("DATEFORMAT_IS_FR", "false");
		edt(() -> {
			// Read month first, this text is the second memo's own creation time, and the strict
			// start bound leaves only Banana; the ressource filter is cleared so it does not hide
			// Banana.
			start.setText("01/15/2024 10:00");
			ress.setText("");
			go.doClick();
		});
		assertEquals("Banana;", listed());
		// A stored date that does not parse counts as the epoch: left out by the start bound, listed without it
		addMemo(f, "Cherry", "Carl", "not a date", now());
		edt(() -> {
			text.setText("Cherry");
			go.doClick();
		});
		// The text filter keeps only Cherry, and its epoch time falls before the start bound that
		// is still set.
		assertEquals("", listed());
		edt(() -> {
			start.setText("");
			go.doClick();
		});
		assertEquals("Cherry;", listed());
		JTable table = field(m_ctl, "m_table");
		// Column 0 of the row shows the epoch formatted with the same pattern as the stored dates.
		edt(() -> assertEquals(CL_Dateformat.getddMMyyyyHHmmss().format(new Date(0)),
			((JLabel) table.prepareRenderer(table.getCellRenderer(0, 0), 0, 0)).getText()));
	}

	/** Unregistered: 10 memos listed at most. */
	@Test(timeout = 60000)
	public void testUnregisteredListsTen() throws Exception
	{
		int f = addFlow("F");
		// Twelve memos, two more than the ten that may be shown.
		for(int i = 0; i < 12; i++)
		{
			addMemo(f, "t" + i, "Ann", now(), now());
		}
		edt(() -> m_ctl.displayAll());
		// The controller holds all twelve memos, while the table model gets only the first ten, in
		// insertion order.
		assertEquals(12, ((ArrayList<?>) field(m_ctl, "m_arlMemos")).size());
		assertEquals(10, ((JTable) field(m_ctl, "m_table")).getModel().getRowCount());
		assertEquals("t0;t1;t2;t3;t4;t5;t6;t7;t8;t9;", listed());
	}

	/** Rule: the next ID is the highest ID plus one (compared as numbers), in each model class. */
	@Test(timeout = 60000)
	public void testNextIdIsHighestPlusOne() throws Exception
	{
		String flows = "";
		String memos = "";
		String fils = "";
		String ress = "";
		// IDs 3, 11 and 7 are written out of order; compared as numbers the highest is 11, so the
		// next ID is "12", while compared as text "7" would come highest.
		for(int i : new int[] { 3, 11, 7 })
		{
			flows += flowRecord(i, "f" + i);
			memos += memoRecord(i, "m" + i);
			fils += resRecord("FIL", i, "x", 0);
			ress += resRecord("RES", i, "x", 0);
		}
		write(xml("FLOWS.XML"), xmlFile("FLOWS", flows));
		write(xml("MEMOS.XML"), xmlFile("MEMOS", memos));
		// MEMOS3.XML uses the MEMOS root and records, and RESSOURCES3.XML uses the RESSOURCES
		// root.
		write(xml("MEMOS3.XML"), xmlFile("MEMOS", memos));
		write(xml("RESSOURCES.XML"), xmlFile("RESSOURCES", ress));
		write(xml("RESSOURCES3.XML"), xmlFile("RESSOURCES", ress));
		write(xml("FILES.XML"), xmlFile("FILES", fils));
		assertEquals("12", CL_Flows.nextID());
		assertEquals("12", CL_Memos.nextID());
		assertEquals("12", CL_Memos3.nextID());
		assertEquals("12", CL_Ressources.nextID());
		assertEquals("12", CL_Ressources3.nextID());
		assertEquals("12", CL_Files.nextID());
		// Removes the files that the copied data set did not contain, so the cleanup does not
		// leave them behind for later use.
		for(String s : new String[] { "MEMOS3.XML", "RESSOURCES3.XML", "FILES.XML" })
		{
			xml(s).delete();
		}
		write(xml("FLOWS.XML"), xmlFile("FLOWS", ""));
		// With no flow records at all, the numbering starts at "1".
		assertEquals("1", CL_Flows.nextID());
	}

	/** Rule: records are found by their whole ID (ID 1 is not ID 11), in each model class. */
	@Test(timeout = 60000)
	public void testIdMatchedAsWholeText() throws Exception
	{
		// The flow ID that memoRecord gives memo 11 is turned into 11, and the same is done for
		// ressource 11's memo ID, so a match on the text "1" would catch the wrong records.
		String memos = xmlFile("MEMOS", memoRecord(1, "m1") + memoRecord(11, "m11").replace(">1</MEM_FLOWID>", ">11</MEM_FLOWID>"));
		String ress = xmlFile("RESSOURCES", resRecord("RES", 1, "r1", 0) + resRecord("RES", 11, "r11", 0).replace(">1</RES_MEMOID>", ">11</RES_MEMOID>"));
		write(xml("FLOWS.XML"), xmlFile("FLOWS", flowRecord(1, "one") + flowRecord(11, "eleven")));
		write(xml("MEMOS.XML"), memos);
		write(xml("RESSOURCES.XML"), ress);
		write(xml("FILES.XML"), xmlFile("FILES", resRecord("FIL", 1, "f1", 0) + resRecord("FIL", 11, "f11", 0)));

		assertEquals("one", CL_Flows.getByID(1).getTitle());
		CL_BeanFlow bf = CL_Flows.getByID(1);
		bf.setTitle("uno");
		CL_Flows.updateRecord(bf);
		// Updates to records 1 must leave records 11 unchanged, which the two checks after them
		// confirm.
		CL_BeanMemo bm = memo(1);
		bm.setText("changed");
		CL_Memos.updateRecord(bm);
		assertEquals("eleven", CL_Flows.getByID(11).getTitle());
		assertEquals("m11", memo(11).getText());

		// Each delete is keyed on 1: flow 1, the memos of flow 1, the ressources of memo 1 and
		// file 1; each list must keep exactly its record 11.
		CL_Flows.deleteRecordByID(1);
		CL_Memos.deleteRecordsByFlowID(1);
		CL_Ressources.deleteRecordsByMemoID(1);
		CL_Files.deleteRecordByID(1);
		assertEquals("eleven", CL_Flows.selectAll().get(0).getTitle());
		assertEquals(1, CL_Flows.selectAll().size());
		assertEquals("m11", CL_Memos.selectAll().get(0).getText());
		assertEquals(1, CL_Memos.selectAll().size());
		assertEquals("r11", CL_Ressources.selectAll().get(0).getRessource());
		assertEquals(1, CL_Ressources.selectAll().size());
		assertEquals("f11", CL_Files.selectAll().get(0).getRessource());
		assertEquals(1, CL_Files.selectAll().size());
		xml("FILES.XML").delete();

		// The memo and ressource files are restored, so this time the deletes by each record's own
		// ID are checked against the same two records.
		write(xml("MEMOS.XML"), memos);
		write(xml("RESSOURCES.XML"), ress);
		CL_Memos.deleteRecordByID(1);
		CL_Ressources.deleteRecordByID(1);
		assertEquals("m11", CL_Memos.selectAll().get(0).getText());
		assertEquals(1, CL_Memos.selectAll().size());
		assertEquals("r11", CL_Ressources.selectAll().get(0).getRessource());
		assertEquals(1, CL_Ressources.selectAll().size());
	}
}
