/*
 * Runs the application's start, or only its initialize step, with the user preferences cleared,
 * and checks the licence dialog, the register refusals, the daily check, the clock check and the
 * pirate block. Near the end it calls CL_Registry, CL_Licence and CL_Crypto directly for the
 * trial-day, licence-form and encoding rules. setUp clears the preferences and resets the static
 * licence flag and two parameters; tearDown disposes every window. initialize runs in a thread of
 * its own, and anything it throws lands in m_thrown, where an exit shows as CL_ExitException.
 * register fills the dialog's two fields and returns the message that a Register click brings up.
 */
package Tests;

import static Support.CL_TestInstall.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Application.CL_Application;
import Application.Model.CL_Licences;
import Application.Model.CL_Parameters;

import Licence.CL_Licence;
import Licence.CL_LicenceDialog;
import Licence.CL_Registry;
import Licence.CL_RegistryUser;

import Pirates.CL_PiratesDlg;

import Support.CL_TestInstall.CL_ExitException;

import Util.CL_Crypto;
import Util.CL_Dateformat;

import java.awt.Window;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;

/**
 * Licence and trial, unregistered: the licence dialog, the register refusals (the licence
 * server is never reachable here), the daily re-check's no-connection branch and the clock reset
 * of BASE; the pirate block; then the trial-day, licence-form and encoding rules they rest on.
 */
public class CL_LicenceTest
{
	/**
	 * A one-slot array, so the lambda run by thread can store what it throws; initialize clears it
	 * before each run.
	 */
	private static final Throwable[] m_thrown = new Throwable[1];

	@ClassRule
	public static final TestRule s_exit = trapExit();

	@BeforeClass
	public static void setUpClass() throws Exception
	{
		// The keys below would overwrite a real copy's licence keys outside the build's target/prefs
		Assume.assumeNotNull(System.getProperty("java.util.prefs.userRoot"));
		// Runs only once the userRoot property is present, since the assumption above skips the
		// class otherwise.
		create(true);
	}

	@Before
	public void setUp() throws Exception
	{
		// No keys are left in the preferences, which is what lets the first test see 30 trial days
		// on a first start.
		Preferences.userRoot().clear();
		// The flag is static and lives on across tests in the same JVM, so it is reset before each
		// one.
		CL_RegistryUser.isLicenceOK = false;
		CL_Parameters.set("TRYS", "false");
		CL_Parameters.set("FIRSTSTART", "false");
	}

	@After
	public void tearDown() throws Exception
	{
		// Disposes the licence, main, notice and pirate windows alike, so waitFor in the next test
		// does not find a stale one.
		edt(() -> { for(Window w : Window.getWindows()) w.dispose(); });
	}

	// ---------------------------------------------------------------- job

	@Test(timeout = 30000)
	public void trialDialogShowsDaysLeftThenContinueOpensMainWindowUnregistered() throws Exception
	{
		CL_Application app = new CL_Application();
		app.start();
		CL_LicenceDialog dlg = waitFor(CL_LicenceDialog.class);
		assertNotNull("licence dialog shown", dlg);
		// The licence dialog comes before the main window, which stays hidden until the user
		// chooses.
		assertFalse(app.getController().isVisible());
		assertNotNull("30 trial days left on a first start", label(dlg, tr(124) + " 30"));

		AbstractButton btnContinue = button(dlg, tr(130));
		assertTrue(btnContinue.isEnabled());
		edt(btnContinue::doClick);
		assertFalse(dlg.isVisible());
		assertTrue(app.getController().isVisible());
		assertFalse(CL_RegistryUser.isLicenceOK);
	}

	@Test(timeout = 60000)
	public void registerRefusesBadFormsAndStoresNothingWithoutTheServer() throws Exception
	{
		new CL_Application().start();
		CL_LicenceDialog dlg = waitFor(CL_LicenceDialog.class);
		assertNotNull(dlg);

		// Both names fail the form check, so both give the same message; with the third pair, a
		// blank licence gives another message; the fourth pair passes the form and reaches the
		// server call.
		assertEquals(tr(131), register(dlg, "XX5-TEST", "KEY"));
		assertEquals(tr(131), register(dlg, "FWA-TEST", "KEY"));
		assertEquals(tr(132), register(dlg, "FW5-TEST", " "));
		assertEquals("NO CONNECTION TO THE LICENCE SERVER !", register(dlg, "FW5-TEST", "ABCD-1234"));

		// After each refusal nothing is stored: no name, no licence, no licence file, and the flag
		// stays false.
		assertEquals("", CL_RegistryUser.getName());
		assertEquals("", CL_RegistryUser.getLicence());
		assertFalse(CL_RegistryUser.isLicenceOK);
		assertFalse(CL_Licences.exists());
		assertTrue("the dialog stays up", dlg.isShowing());
	}

	@Test(timeout = 30000)
	public void unregisteredNoticeComesOnceWhenAFlowIsListed() throws Exception
	{
		// The flow exists before start, so the main window can list it.
		addFlow("Licence notice flow");
		CL_Application app = new CL_Application();
		app.start();
		CL_LicenceDialog dlg = waitFor(CL_LicenceDialog.class);
		edt(button(dlg, tr(130))::doClick);

		JComboBox<?> cbo = field(app.getController(), "m_cboFlows");
		JButton btnFilter = field(app.getController(), "m_btnFilter");
		edt(() -> cbo.setSelectedItem("Licence notice flow"));
		later(btnFilter::doClick);
		assertEquals(tr(49), answer(0));
		later(btnFilter::doClick);
		edt(() -> {});
		// After the second click no option pane comes up within the short wait, so waitFor returns
		// null.
		assertNull("the notice comes once", waitFor(JOptionPane.class, 1));
	}

	/**
	 * The daily re-check runs only when a name is stored: a name alone, without its licence key,
	 * never counts as registered (CL_RegistryUser.verifyKEYS refuses an empty licence).
	 */
	@Test(timeout = 60000)
	public void dailyCheckWithoutConnectionToleratesThirtyDaysThenExits() throws Exception
	{
		storeNameOnly();
		CL_Parameters.set("BASE", base(-5));
		Thread t = initialize();
		assertNotNull("start goes on", waitFor(CL_LicenceDialog.class));
		// Five days since the last check: start goes on and BASE is not rewritten.
		t.join(10000);
		assertNull(m_thrown[0]);
		assertEquals(base(-5), CL_Parameters.get("BASE"));
		assertFalse(CL_RegistryUser.isLicenceOK);
		// Called by hand so the dialog from the first run is gone before the second run starts.
		tearDown();

		CL_Parameters.set("BASE", base(-40));
		t = initialize();
		// Forty days since the last check goes past the allowed gap: a message asks for a
		// connection and then initialize exits, with BASE left as it was.
		assertEquals("LICENCE VERIFICATION. CONNECTION INTERNET REQUIRED !", answer(0));
		t.join(10000);
		assertTrue(m_thrown[0] instanceof CL_ExitException);
		assertEquals(base(-40), CL_Parameters.get("BASE"));
	}

	@Test(timeout = 30000)
	public void clockSetBackResetsBase() throws Exception
	{
		storeNameOnly();
		// A BASE sixty days ahead of today means the clock was set back, and initialize replaces
		// BASE with a fixed value, compared below after decrypting with key 29.
		CL_Parameters.set("BASE", base(60));
		Thread t = initialize();
		assertNotNull(waitFor(CL_LicenceDialog.class));
		t.join(10000);
		assertNull(m_thrown[0]);
		assertEquals("20000101", CL_Crypto.decr(CL_Parameters.get("BASE"), 29));
		assertFalse(CL_RegistryUser.isLicenceOK);
	}

	// ---------------------------------------------------------------- pirate block

	@Test(timeout = 30000)
	public void trysShowsThePirateWindowThenExits() throws Exception
	{
		CL_Parameters.set("TRYS", "true");
		Thread t = initialize();
		CL_PiratesDlg dlg = waitFor(CL_PiratesDlg.class);
		assertNotNull("pirate window shown", dlg);
		// Interrupting the thread ends the pirate window's wait early, so the exit comes within
		// the join.
		t.interrupt(); // cuts the 30 s wait short
		t.join(10000);
		assertTrue(m_thrown[0] instanceof CL_ExitException);
		assertFalse(dlg.isVisible());
	}

	@Test(timeout = 30000)
	public void nameListedInConfigurationsBlocksTheCopy() throws Exception
	{
		// CL_Pirates reads CFG_USER in the old form (each character shifted by 24)
		StringBuilder sUser = new StringBuilder();
		for(char c : "FW7-PIRATE".toCharArray())
		{
			sUser.append((char) (c + 24));
		}
		write(xml("CONFIGURATIONS.XML"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<CONFIGURATIONS><RECORD><CFG_USER>"
				+ sUser + "</CFG_USER></RECORD></CONFIGURATIONS>\n");

		new CL_Application().start();
		CL_LicenceDialog dlg = waitFor(CL_LicenceDialog.class);
		assertNotNull(dlg);
		// The name listed in the configuration file is refused, TRYS turns true, and no name is
		// stored.
		assertEquals("LICENCE BLOCKED !", register(dlg, "FW7-PIRATE", "ABCD-1234"));
		assertTrue(CL_Registry.isPirate());
		assertEquals("true", CL_Parameters.get("TRYS"));
		assertEquals("", CL_RegistryUser.getName());
	}

	// ---------------------------------------------------------------- rules

	@Test
	public void trialDaysCountFromTheFirstDayAcrossTheYearAndTheBlockSticks()
	{
		Preferences p = Preferences.userRoot();
		GregorianCalendar now = new GregorianCalendar();
		int iDay = now.get(Calendar.DAY_OF_YEAR);
		int iYear = now.get(Calendar.YEAR);

		// Worked case: a first day ten days ago leaves 30 - 10 = 20 days.
		p.put("FWYEARKEY", "" + iYear);
		p.put("FWKEY", "" + (iDay - 10));
		assertEquals(20, CL_Registry.verifyKEYS());
		CL_Registry.insertKEYS(); // never moves the first day
		assertEquals(20, CL_Registry.verifyKEYS());

		// A first day set to last year's day number iDay + 365 - 20 counts across the year change
		// as twenty days ago, which leaves 10.
		p.put("FWYEARKEY", "" + (iYear - 1));
		p.put("FWKEY", "" + (iDay + 365 - 20));
		assertEquals(10, CL_Registry.verifyKEYS());

		p.put("FWYEARKEY", "" + iYear);
		p.put("FWKEY", "" + (iDay - 30));
		// After thirty days no trial days are left; moving the first day to today afterwards still
		// gives 0, so the expiry is stored apart from the first day.
		assertEquals(0, CL_Registry.verifyKEYS());
		p.put("FWKEY", "" + iDay);
		assertEquals("the block sticks", 0, CL_Registry.verifyKEYS());
	}

	@Test
	public void licenceFormNeedsPrefixLimitCodeAndKey()
	{
		// The accepted forms are FW with two letters, with or without a dash and a code, or FW
		// with digits followed by a dash and a code; letters mixed into the digits, no digits, or
		// no dash all fail, as do a null or empty name.
		for(String s : new String[] { "FWSI", "FWEN-X", "FW5-TEST", "FW120-A" })
		{
			assertTrue(s, CL_Licence.controlLicence(null, s, "K"));
		}
		for(String s : new String[] { null, "", "FW", "XX5-TEST", "FW-5", "FWA5-X", "FW5A-X", "FW5TEST" })
		{
			assertFalse(s, CL_Licence.controlLicence(null, s, "K"));
		}
		// A good name with an empty or null key is refused as well.
		assertFalse(CL_Licence.controlLicence(null, "FW5-TEST", ""));
		assertFalse(CL_Licence.controlLicence(null, "FW5-TEST", null));
	}

	@Test
	public void cryptoRoundTripAndTheOldFormOfBase()
	{
		// The round trip holds for accented and non-Latin text and for the empty string, with
		// every key from 21 to 24 and 29.
		for(String s : new String[] { "FW5-TEST*0A1B-2C3D", "\u00c9t\u00e9 \u20ac \u65e5\u672c", "20240315", "" })
		{
			for(int k : new int[] { 21, 22, 23, 24, 29 })
			{
				assertEquals(s, CL_Crypto.decr(CL_Crypto.cr(s, k), k));
			}
		}
		assertFalse(CL_Crypto.cr("FW5-TEST", 24).contains("FW5-TEST"));
		// decr returns "" for null or empty input rather than failing.
		assertEquals("", CL_Crypto.decr(null, 24));
		assertEquals("", CL_Crypto.decr("", 24));

		// CL_Application's BASE migration: a plain date starts with "20", the old form reads back
		// with decr2, and the current form passes for neither
		StringBuilder sOld = new StringBuilder();
		for(char c : "20240315".toCharArray())
		{
			sOld.append((char) (c + 29));
		}
		assertEquals("20240315", CL_Crypto.decr2(sOld.toString(), 29));
		assertFalse(CL_Crypto.decr2("20240315", 29).startsWith("20"));
		String sNew = CL_Crypto.cr("20240315", 29);
		assertFalse(sNew.startsWith("20"));
		assertFalse(CL_Crypto.decr2(sNew, 29).startsWith("20"));
	}

	// ---------------------------------------------------------------- helpers

	/** BASE holding today plus that many days, as CL_RegistryUser.insertKEYS writes it. */
	private static String base(int _iDays)
	{
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_YEAR, _iDays);
		// The date is formatted as yyyyMMdd and then encrypted with key 29.
		return CL_Crypto.cr(CL_Dateformat.getyyyyMMdd().format(c.getTime()), 29);
	}

	/** A registered name in the preferences, with no licence key. */
	private static void storeNameOnly()
	{
		// The stored value is the name, then "*" and the local host name, encrypted with key 24;
		// getName returns only the part before "*".
		Preferences.userRoot().put("FWNAMEKEY", CL_Crypto.cr("FW5-TEST*" + CL_RegistryUser.getLocalHostName(), 24));
		assertEquals("FW5-TEST", CL_RegistryUser.getName());
		assertEquals("", CL_RegistryUser.getLicence());
	}

	/** CL_Application.initialize in its own thread, as main runs it; its exception in m_thrown[0]. */
	private static Thread initialize()
	{
		m_thrown[0] = null;
		// The exception, if any, is caught inside the thread, so the test reads it from
		// m_thrown[0] after join.
		return thread(() -> new CL_Application().initialize(), m_thrown);
	}

	/** Types the pair, clicks Register, returns the message shown and closes it. */
	private static String register(CL_LicenceDialog _dlg, String _sName, String _sLicence) throws Exception
	{
		// Field 0 takes the name and field 1 takes the licence, in the dialog's order.
		List<JTextField> fields = all(_dlg, JTextField.class);
		edt(() ->
		{
			fields.get(0).setText(_sName);
			fields.get(1).setText(_sLicence);
		});
		// The click is started with later because the message it brings up keeps it from
		// returning; answer(0) reads and closes the message, and the empty edt call then lets the
		// click finish.
		later(button(_dlg, tr(128))::doClick);
		String s = answer(0);
		edt(() -> {});
		return s;
	}
}
