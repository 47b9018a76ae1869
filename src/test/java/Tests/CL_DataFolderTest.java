/*
 * Drives the File menu of a hidden main window to move the three data files to a new folder and to
 * switch to a folder that already holds them, checking the parameters, the window title, the flow
 * list and the file contents after each step. It then checks that each writer blocks behind a
 * waiting notice while a lock file lies beside its data file. Both tests share one controller and
 * one copied install made in setUpClass. Each test works in its own subfolders of the copy and
 * points the data paths at them with useFolder.
 */
package Tests;

import static Support.CL_TestInstall.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import Application.Controller.CL_Controller;
import Application.Model.CL_Flows;
import Application.Model.CL_Memos;
import Application.Model.CL_Parameters;
import Application.Model.CL_Ressources;

import Bean.CL_BeanRessource;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * File menu: move the data files, switch to another data folder; and the lock files beside the
 * data files, waiting notice while another instance holds them.
 */
public class CL_DataFolderTest
{
	/**
	 * Hidden main window built once for the class; both tests click its File menu.
	 */
	private static CL_Controller m_ctl = null;

	@BeforeClass
	public static void setUpClass() throws Exception
	{
		// Must come first: the model classes fix their paths when loaded, and create(true) also
		// points the data paths at the copy's XML folder.
		create(true);
		m_ctl = controller(false);
	}

	/** Clicks File menu item _iItem and picks _dir in the folder chooser it opens. */
	static void chooseFolder(int _iItem, File _dir) throws Exception
	{
		// later and not edt, because the item opens a modal folder chooser that would block
		// invokeAndWait; choose then finds it from the test thread. Item 0 moves the files, item 1
		// switches folders.
		later(m_ctl.getJMenuBar().getMenu(0).getItem(_iItem)::doClick);
		choose(_dir);
	}

	/** Move the three data files to another folder, then switch to another folder holding them. */
	@Test(timeout = 60000)
	public void testMoveAndSwitchDataFolder() throws Exception
	{
		// The copied files hold no records, so one flow is added to give the moved FLOWS.XML
		// content to compare.
		File home = copyData("home");
		useFolder(home);
		addFlow("Moved flow");
		String flows = read(new File(home, "FLOWS.XML"));
		File moved = new File(m_dir, "moved");
		moved.mkdirs();

		chooseFolder(0, moved);
		// The message begins with the list of files moved, here all three.
		assertTrue(answer(0).startsWith("[FLOWS.XML, MEMOS.XML, RESSOURCES.XML]"));
		// An empty step on the event thread lets what the approval queued finish before the
		// parameters and title are read.
		edt(() -> {});
		assertEquals(moved.getPath(), CL_Parameters.get("DBDIRECTORY"));
		assertEquals(moved + "/FLOWS.XML", CL_Parameters.get("XMLFLOWS"));
		assertEquals(moved + "/MEMOS.XML", CL_Parameters.get("XMLMEMOS"));
		assertEquals(moved + "/RESSOURCES.XML", CL_Parameters.get("XMLFILES"));
		assertEquals("FlowMemo : " + moved + "/FLOWS.XML", m_ctl.getTitle());
		assertEquals(flows, read(new File(moved, "FLOWS.XML")));
		assertEquals(read(new File(home, "MEMOS.XML")), read(new File(moved, "MEMOS.XML")));
		assertEquals(read(new File(home, "RESSOURCES.XML")), read(new File(moved, "RESSOURCES.XML")));
		// Writes now go to the moved folder: two flows there, while home's FLOWS.XML keeps its
		// earlier text.
		addFlow("After move");
		assertEquals(2, CL_Flows.selectAll().size());
		assertEquals(flows, read(new File(home, "FLOWS.XML")));

		// A folder without MEMOS.XML is refused
		File incomplete = new File(m_dir, "incomplete");
		// Only FLOWS.XML is written, so the switch is refused, the message ends with the missing
		// file, and XMLFLOWS stays on the moved folder.
		write(new File(incomplete, "FLOWS.XML"), flows);
		chooseFolder(1, incomplete);
		assertTrue(answer(0).endsWith("[MEMOS.XML]"));
		assertEquals(moved + "/FLOWS.XML", CL_Parameters.get("XMLFLOWS"));

		File other = copyData("other");
		// One flow with ID 1 in the other folder, so after the switch the combo holds two items
		// with this title second.
		write(new File(other, "FLOWS.XML"), xmlFile("FLOWS", flowRecord(1, "Other flow")));
		chooseFolder(1, other);
		edt(() -> {});
		assertEquals("FlowMemo : " + other + "/FLOWS.XML", m_ctl.getTitle());
		JComboBox<?> cbo = field(m_ctl, "m_cboFlows");
		assertEquals(2, cbo.getItemCount());
		assertEquals("Other flow", cbo.getItemAt(1));
		assertEquals(other + "/FLOWS.XML", CL_Parameters.get("XMLFLOWS"));
		assertEquals(other + "/MEMOS.XML", CL_Parameters.get("XMLMEMOS"));
		assertEquals(other + "/RESSOURCES.XML", CL_Parameters.get("XMLFILES"));
		assertEquals(1, CL_Flows.selectAll().size());
		// A memo added after the switch lands in the other folder; the moved folder's MEMOS.XML
		// still has no record.
		addMemo(1, "m", "Ann", "01/02/2024 10:00:00", "01/02/2024 10:00:00");
		assertEquals(1, CL_Memos.selectAll().size());
		assertTrue(read(new File(moved, "MEMOS.XML")).indexOf("<RECORD>") < 0);
	}

	/** Each writer waits, with a notice, while a lock file lies beside the data file; its own lock comes from LOCK/. */
	@Test(timeout = 60000)
	public void testLockFilesAndWaitingNotice() throws Exception
	{
		File dir = copyData("locked");
		useFolder(dir);
		// The four arrays run in parallel: index i pairs a lock name, its notice, a write that
		// takes that lock, and the data file it writes. RESSOURCES.XML's lock is named
		// FILES.LOCKED.
		String[] locks = { "FLOWS.LOCKED", "MEMOS.LOCKED", "FILES.LOCKED" };
		String[] notices = { "FLOWS.XML LOCKED !", "MEMOS.XML LOCKED !", "RESSOURCES.XML LOCKED !" };
		Runnable[] writers = { () -> addFlow("F"), () -> addMemo(1, "m", "Ann", "01/02/2024 10:00:00", "01/02/2024 10:00:00"),
			() -> CL_Ressources.addRecord(new CL_BeanRessource("r", 0, 1)) };
		String[] files = { "FLOWS.XML", "MEMOS.XML", "RESSOURCES.XML" };
		for(int i = 0; i < locks.length; i++)
		{
			File lock = new File(dir, locks[i]);
			// The lock is copied from the install's LOCK folder into the data folder.
			Files.copy(new File(m_dir, "LOCK/" + locks[i]).toPath(), lock.toPath());
			// The writer runs on its own thread because it blocks until the lock is gone.
			Thread t = new Thread(writers[i]);
			t.start();
			JDialog notice = null;
			// Up to 100 looks 100 ms apart, about 10 s, for a showing dialog whose first label is
			// the expected notice.
			for(int k = 0; k < 100 && notice == null; k++)
			{
				Thread.sleep(100);
				for(Window w : Window.getWindows())
				{
					JLabel lbl = w instanceof JDialog && w.isShowing() ? find((JDialog) w, JLabel.class, 0) : null;
					if(lbl != null && notices[i].equals(lbl.getText()))
					{
						notice = (JDialog) w;
					}
				}
			}
			assertNotNull(notices[i], notice);
			// After 1.2 s more the writer must still wait and the data file must still hold no
			// record.
			Thread.sleep(1200);
			assertTrue(t.isAlive());
			assertFalse(read(new File(dir, files[i])).contains("<RECORD>"));

			// Deleting the lock lets the writer end within 5 s: the notice hides, the record is
			// written and the lock it took is removed.
			assertTrue(lock.delete());
			t.join(5000);
			assertFalse(t.isAlive());
			assertFalse(notice.isShowing());
			assertTrue(read(new File(dir, files[i])).contains("<RECORD>"));
			assertFalse(lock.exists());
		}
		// The lock taken is a copy of LOCK/, beside the data file
		CL_Memos.lock();
		assertEquals(read(new File(m_dir, "LOCK/MEMOS.LOCKED")), read(new File(dir, "MEMOS.LOCKED")));
		assertFalse(xml("MEMOS.LOCKED").exists());
		CL_Memos.unlock();
		assertFalse(new File(dir, "MEMOS.LOCKED").exists());
	}
}
