/*
 * Covers the upgrade check: a manual check run while no server answers, the version comparison
 * made by versionIsHigher on version files, and file fetching by getFile. The only shared state is
 * m_thrown, which the first test fills through the default uncaught exception handler.
 */
package Tests;

import static Support.CL_TestInstall.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Upgrade.CL_AutomaticUpgradeThread;
import Upgrade.CL_HTTPGetFile;
import Upgrade.CL_UpgradeSoftwares;

import java.awt.Window;
import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Upgrade check. The thread fetches fixed https addresses and the update server is never
 * reachable here, so only the version rule, the download and its quiet failure, and the manual
 * check's quiet end without a server are tested; the question / installer download path is not.
 */
public class CL_UpgradeTest
{
	/**
	 * Stays null unless a thread ends with an uncaught exception, which the handler installed
	 * below stores here.
	 */
	private static Throwable m_thrown = null;

	@BeforeClass
	public static void setUpClass() throws Exception
	{
		create(true);
	}

	@Test(timeout = 60000)
	public void manualCheckWithoutServerShowsNothingAndKeepsTheVersionFile() throws Exception
	{
		File version = new File(m_dir, "Upgrade/flowmemo.txt");
		String sBefore = read(version);
		// An exception thrown in the upgrade thread never reaches the test thread, so the handler
		// collects it for the assertNull check.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> m_thrown = e);

		Thread t = new CL_AutomaticUpgradeThread(false);
		t.join(20000);
		assertFalse(t.isAlive());
		assertNull(m_thrown);
		for(Window w : Window.getWindows())
		{
			assertFalse("nothing shown", w.isShowing());
		}
		// A check that fails must leave the version file byte for byte as it was.
		assertEquals(sBefore, read(version));
	}

	@Test
	public void versionsCompareByNumberedParts() throws Exception
	{
		// Parts compare as numbers, so 10 beats 9; a trailing newline is ignored, and equal, empty
		// or non-numeric text never counts as higher.
		assertTrue(higher("2024.0.10", "2024.0.9"));
		// A higher version is kept in VERSIONUPGRADE; a missing file leaves it empty.
		assertEquals("2024.0.10", CL_UpgradeSoftwares.VERSIONUPGRADE);
		assertTrue(higher("2025.0.0\n", "2024.9.9"));
		assertTrue(higher("2024.1", "2024.0.5"));
		assertTrue(higher("2024.0.1", "2024.0"));
		assertFalse(higher("2024.0.9", "2024.0.10"));
		assertFalse(higher("2024.0.0", "2024.0.0"));
		assertFalse(higher("2024.1", "2024.1.0"));
		assertFalse(higher("<html>", "2024.0.0"));
		assertFalse(higher("", "2024.0.0"));

		assertFalse(CL_UpgradeSoftwares.versionIsHigher(new File(m_dir, "none.txt").getPath(), "2024.0.0"));
		assertEquals("", CL_UpgradeSoftwares.VERSIONUPGRADE);
	}

	@Test
	public void getFileCopiesOrFailsQuietly() throws Exception
	{
		File source = File.createTempFile("version", ".txt");
		write(source, "2024.0.1\n");
		File target = new File(m_dir, "Upgrade/got.txt");
		// A file: URI lets the copy be tested without any network.
		assertTrue(CL_HTTPGetFile.getFile(source.toURI().toString(), target.getPath()));
		assertEquals("2024.0.1\n", read(target));

		File missing = new File(m_dir, "Upgrade/missing.txt");
		// An unreachable host, a malformed address and a missing source each return false and
		// create no target file.
		assertFalse(CL_HTTPGetFile.getFile("https://www.vendor.example/UPGRADE/flowmemo.txt", missing.getPath()));
		assertFalse(CL_HTTPGetFile.getFile("not an address", missing.getPath()));
		assertFalse(CL_HTTPGetFile.getFile(new File(m_dir, "none.txt").toURI().toString(), missing.getPath()));
		assertFalse(missing.exists());
	}

	/** versionIsHigher on a version file holding that text. */
	private static boolean higher(String _sFile, String _sCurrent) throws Exception
	{
		File f = File.createTempFile("version", ".txt");
		f.deleteOnExit();
		write(f, _sFile);
		return CL_UpgradeSoftwares.versionIsHigher(f.getPath(), _sCurrent);
	}
}
