/*
 * Builds one controller for the class and uses its memo dialog. The main test opens the dialog
 * through the add-memo action, first saves it empty, types a flow so the completion acts, fills in
 * the colour, text and author, adds one ressource per tab through that tab's dialog, fails a save
 * on a file that is gone from disk, and then checks the stored memo and ressources. type and
 * addRessource act on the dialog as a user would, one key or one dialog at a time. The last two
 * tests check the static e-mail check and the toolbar icons without saving anything.
 */
package Tests;

import static Support.CL_TestInstall.*;
import static org.junit.Assert.*;

import Application.Controller.CL_Controller;
import Application.Model.CL_Flows;
import Application.Model.CL_Memos;
import Application.Model.CL_Ressources;
import Bean.CL_BeanMemo;
import Bean.CL_BeanRessource;
import Memos.CL_EmailDialog;
import Memos.CL_MemoDialog;
import Memos.CL_PlusDialog;
import Memos.CL_WwwDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.MediaTracker;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.text.JTextComponent;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;

/**
 * Memo dialog content: colour, flow typed with completion, text, author, the four ressource
 * lists through their dialogs, red marks; the e-mail check; the toolbar icons.
 */
public class CL_MemoDialogTest
{
	/**
	 * Built once in setUpClass and never disposed, so both tests share the same controller and
	 * memo dialog.
	 */
	private static CL_Controller s_ctl;

	@ClassRule
	public static final TestRule s_exit = trapExit();

	@BeforeClass
	public static void setUpClass() throws Exception
	{
		create(true);
		s_ctl = controller(true);
	}

	/** Types into a field as the keyboard does: each key replaces the selection. */
	private static void type(JTextComponent _txt, String _s) throws Exception
	{
		// One edt call per character, so the combo's completion reacts to each key before the next
		// one replaces the selection.
		for(char ch : _s.toCharArray())
			edt(() -> _txt.replaceSelection("" + ch));
	}

	/** Fills the resource dialog of the current tab: a refused value first when given. */
	private static void addRessource(CL_MemoDialog _dlg, Class<? extends JDialog> _class, String _sBad, String _sGood) throws Exception
	{
		AbstractButton btnAdd = field(_dlg, "m_btnAdd");
		// The Add click waits for the ressource dialog, so it goes through later, and f.get waits
		// up to 20 seconds for it to return once the dialog closes.
		FutureTask<Void> f = later(() -> btnAdd.doClick());
		JDialog d = waitFor(_class);
		JTextField txt = find(d, JTextField.class, 0);
		AbstractButton btnSave = field(d, "m_btnSave");
		if(_sBad != null)
		{
			edt(() -> {
				txt.setText(_sBad);
				btnSave.doClick();
			});
			// A refused value turns the field red and keeps the dialog open, so the good value can
			// then be typed into the same field.
			assertEquals(_sBad, Color.RED, txt.getBackground());
			assertTrue(d.isShowing());
		}
		edt(() -> {
			txt.setText(_sGood);
			btnSave.doClick();
		});
		f.get(20, TimeUnit.SECONDS);
		assertFalse(d.isVisible());
	}

	/** Colour, flow completion, text, author, the four lists, red marks, save. */
	@Test(timeout = 120000)
	public void memoDialogTakesContentChecksItAndSavesTheMemo() throws Exception
	{
		addFlow("Work");
		addFlow("World");
		JMenuItem mnuAdd = item("m_actAddMemo");
		FutureTask<Void> fMemo = later(() -> mnuAdd.doClick());
		CL_MemoDialog dlg = waitFor(CL_MemoDialog.class);
		assertNotNull(dlg);
		AbstractButton btnSave = field(dlg, "m_btnSave");
		JComboBox cboFlows = field(dlg, "m_cboFlows");
		JComboBox cboColors = field(dlg, "m_cboColors");
		JTextComponent taaMemo = field(dlg, "m_taaMemo");
		JTextComponent txtAuthor = field(dlg, "m_txtAuthor");
		JComponent lstFiles3 = field(dlg, "m_lstFiles3");
		JTabbedPane tabbed = field(dlg, "m_tabbed");

		// Nothing filled in: flow, text and author marked red, the dialog stays
		edt(() -> btnSave.doClick());
		assertEquals(Color.RED, cboFlows.getBackground());
		assertEquals(Color.RED, taaMemo.getBackground());
		assertEquals(Color.RED, txtAuthor.getBackground());
		assertTrue(dlg.isShowing());

		// Flow typed: completed with the first flow starting with the typed text, caret after it
		JTextComponent txtFlow = (JTextComponent) cboFlows.getEditor().getEditorComponent();
		// Typing "w" completes to "Work" with the rest selected; "o" replaces that selection, and
		// the text is completed again to "Work".
		type(txtFlow, "wo");
		assertEquals("Work", txtFlow.getText());
		// "r" and "l" make the typed text "worl", which matches "World" only; the selection starts
		// at 4, the length of the typed part.
		type(txtFlow, "rl");
		assertEquals("World", cboFlows.getSelectedItem());
		assertEquals("World", txtFlow.getText());
		assertEquals(4, txtFlow.getSelectionStart());

		edt(() -> {
			cboColors.setSelectedIndex(4);
			taaMemo.setText("Call about the plan");
			txtAuthor.setText("Ann");
		});
		// Colour index 4 reads back as (255, 179, 71) from the combo's editor, and the saved
		// memo's R, G and B must match it.
		assertEquals(new Color(255, 179, 71), cboColors.getEditor().getItem());

		edt(() -> tabbed.setSelectedIndex(0));
		// Tabs 0 to 2 pair with the plus, e-mail and web dialogs; the refused values are an empty
		// text, an address with no domain and an address with no scheme.
		addRessource(dlg, CL_PlusDialog.class, "", "Bring the notes");
		edt(() -> tabbed.setSelectedIndex(1));
		addRessource(dlg, CL_EmailDialog.class, "bob@", "bob@mail.example.org");
		edt(() -> tabbed.setSelectedIndex(2));
		addRessource(dlg, CL_WwwDialog.class, "www.example.org", "https://www.example.org");
		edt(() -> tabbed.setSelectedIndex(3));
		File file = File.createTempFile("plan", ".txt");
		AbstractButton btnAdd = field(dlg, "m_btnAdd");
		// Tab 3 adds a file through a chooser instead of a text dialog, and choose picks the
		// temporary file.
		FutureTask<Void> f = later(() -> btnAdd.doClick());
		choose(file);
		f.get(20, TimeUnit.SECONDS);
		// Each of the four list models holds exactly one entry.
		for(int i = 0; i < 4; i++)
			assertEquals(1, ((DefaultListModel) field(dlg, "m_modFiles" + i)).getSize());

		// A right press on a selected e-mail opens the list's menu
		JList lstFiles1 = field(dlg, "m_lstFiles1");
		JPopupMenu popup1 = field(dlg, "m_PopupMenu1");
		edt(() -> {
			tabbed.setSelectedIndex(1);
			lstFiles1.setSelectedIndex(0);
			// A press with button 3 on list 1, with the popup-trigger flag set, opens that list's
			// popup menu.
			lstFiles1.dispatchEvent(new MouseEvent(lstFiles1, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3));
		});
		assertTrue(popup1.isVisible());
		edt(() -> popup1.setVisible(false));

		// A listed file gone from the disk: message naming it, list marked red, not saved
		assertTrue(file.delete());
		// The save brings up a message and so goes through later; the message starts with tr(35)
		// and contains the missing file's path.
		f = later(() -> btnSave.doClick());
		String s = answer(0);
		assertTrue(s, s.startsWith(tr(35)) && s.contains(file.getPath()));
		f.get(20, TimeUnit.SECONDS);
		assertEquals(Color.RED, lstFiles3.getBackground());
		assertTrue(dlg.isShowing());

		// With the file back on disk the save goes through, so the add-memo click started at the
		// beginning of the test returns.
		assertTrue(file.createNewFile());
		edt(() -> btnSave.doClick());
		fMemo.get(20, TimeUnit.SECONDS);
		assertFalse(dlg.isVisible());

		ArrayList<CL_BeanMemo> al = CL_Memos.selectAll();
		assertEquals(1, al.size());
		CL_BeanMemo bm = al.get(0);
		assertEquals("Call about the plan", bm.getText());
		assertEquals("Ann", bm.getAuthor());
		assertEquals(new Color(255, 179, 71), new Color(bm.getR(), bm.getG(), bm.getB()));
		assertEquals("World", CL_Flows.getByID(bm.getFlowID()).getTitle());
		String[] expected = { "Bring the notes", "bob@mail.example.org", "https://www.example.org", file.getPath() };
		ArrayList<CL_BeanRessource> alRes = CL_Ressources.selectAllByMemoID(bm.getID());
		assertEquals(4, alRes.size());
		// Each ressource's type indexes the expected array, in tab order: 0 plus, 1 e-mail, 2 web,
		// 3 file.
		for(CL_BeanRessource br : alRes)
			assertEquals(expected[br.getType()], br.getRessource());
	}

	/** The e-mail address check. */
	@Test
	public void emailCheck()
	{
		for(String s : new String[] { "bob@mail.example.org", "ann.lee-2@my-host.fr", "x_y@a.info" })
			assertTrue(s, CL_EmailDialog.isValid(s));
		// Accepted domain endings here have two or four letters; one-letter and six-letter endings
		// are refused, as are a missing dot, a space, an empty user part and a doubled "@".
		for(String s : new String[] { "@", "bob@", "bob@mail", "bob mail@x.org", "bob@x.c", "bob@x.museum", "@x.org", "bob@@x.org" })
			assertFalse(s, CL_EmailDialog.isValid(s));
	}

	/** The toolbar icons load from Images/. */
	@Test(timeout = 30000)
	public void toolbarIconsLoad() throws Exception
	{
		// Counts the toolbar's buttons, expecting exactly three, and requires each one's ImageIcon
		// to have finished loading; an icon of another type would end the test with a
		// ClassCastException.
		JToolBar tb = field(s_ctl.getMemoDlg(), "m_toolbar");
		int n = 0;
		for(Component c : tb.getComponents())
		{
			if(c instanceof AbstractButton)
			{
				n++;
				assertEquals(MediaTracker.COMPLETE, ((ImageIcon) ((AbstractButton) c).getIcon()).getImageLoadStatus());
			}
		}
		assertEquals(3, n);
	}
}
