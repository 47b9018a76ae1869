package Tests;

import static Support.CL_TestInstall.*;
import static org.junit.Assert.*;

import Application.CL_Application;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;
import Licence.CL_LicenceDialog;
import Licence.CL_RegistryUser;
import Options.CL_StartLangDialog;
import SplashScreen.CL_SplashScreen;
import Support.CL_TestInstall.CL_ExitException;
import Util.CL_Path;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;

/**
 * Start (marker check, data paths, .bak copies, style and language, splash, first start language
 * choice, trial licence step, main window) and the data folder choice, through CL_Application.main.
 */
public class CL_StartTest
{
	private static String s_sDir;

	@ClassRule
	public static final TestRule s_exit = trapExit();

	@BeforeClass
	public static void setUpClass() throws Exception
	{
		s_sDir = create(false).getPath();
	}

	/** Runs main in its own thread (its message boxes are modal); what it threw is kept. */
	private static Thread startMain(final Throwable[] _thrown)
	{
		return thread(() -> CL_Application.main(new String[] { s_sDir }), _thrown);
	}

	/** No XML/FLOWMEMO.HERE: message with the launch command, exit. */
	@Test(timeout = 60000)
	public void missingMarkerShowsLaunchCommandAndExits() throws Exception
	{
		File marker = xml("FLOWMEMO.HERE");
		assertTrue(marker.delete());
		try
		{
			Throwable[] thrown = new Throwable[1];
			Thread t = startMain(thrown);
			assertTrue(answer(0).contains("flowmemo.jar"));
			// trapExit makes the first exit throw inside the check's try: the message comes twice
			while(t.isAlive())
			{
				if(waitFor(JOptionPane.class) != null && t.isAlive())
					answer(0);
				t.join(500);
			}
			assertTrue(thrown[0] instanceof CL_ExitException);
		}
		finally
		{
			marker.createNewFile();
		}
	}

	/** Data files missing: folder chooser, message for the missing file and end, cancel ends the program. */
	@Test(timeout = 60000)
	public void missingDataFilesAskForFolderAndCancelExits() throws Exception
	{
		File dir = Files.createTempDirectory("db").toFile();
		Files.copy(xml("FLOWS.XML").toPath(), new File(dir, "FLOWS.XML").toPath());
		CL_Parameters.set("XMLMEMOS", new File(dir, "MEMOS.XML").getPath());
		try
		{
			// A folder without MEMOS.XML: message naming it, the program ends
			Throwable[] thrown = new Throwable[1];
			Thread t = startMain(thrown);
			assertEquals(tr(83), choose(dir).getDialogTitle());
			String s = answer(0);
			assertTrue(s, s.contains(tr(35)) && s.contains("[MEMOS.XML]"));
			t.join(20000);
			assertFalse(t.isAlive());
			assertTrue(thrown[0] instanceof CL_ExitException);
			assertEquals(dir.getPath(), CL_Parameters.get("DBDIRECTORY"));

			// Cancel: the program ends
			thrown[0] = null;
			t = startMain(thrown);
			JFileChooser fc2 = waitFor(JFileChooser.class);
			edt(fc2::cancelSelection);
			t.join(20000);
			assertTrue(thrown[0] instanceof CL_ExitException);
		}
		finally
		{
			CL_Parameters.set("XMLMEMOS", "");
		}
	}

	/** Paths, .bak copies, style and language, splash, language choice, trial, main window. */
	@Test(timeout = 90000)
	public void firstStartChoosesLanguageThenTrialOpensMainWindow() throws Exception
	{
		for(String s : new String[] { "XMLFLOWS", "XMLMEMOS", "XMLFILES" })
			CL_Parameters.set(s, "");
		CL_Parameters.set("FIRSTSTART", "true");
		CL_Parameters.set("LANG", "ENG");
		CL_Parameters.set("STYLE", "Kunststoff");
		for(String s : new String[] { "PARAMETERS", "FLOWS", "MEMOS", "RESSOURCES" })
			xml(s + ".XML.bak").delete();

		CL_Application.main(new String[] { s_sDir });

		assertEquals(CL_Path.getDefault() + "XML/FLOWS.XML", CL_Parameters.get("XMLFLOWS"));
		assertEquals(CL_Path.getDefault() + "XML/MEMOS.XML", CL_Parameters.get("XMLMEMOS"));
		assertEquals(CL_Path.getDefault() + "XML/RESSOURCES.XML", CL_Parameters.get("XMLFILES"));
		for(String s : new String[] { "PARAMETERS", "FLOWS", "MEMOS", "RESSOURCES" })
			assertTrue(s, xml(s + ".XML.bak").exists());
		assertEquals("ENG", CL_Application.m_sLang);
		assertEquals("Kunststoff", UIManager.getLookAndFeel().getID());
		// The splash took the size of its image (400 x 250) once loaded
		assertTrue(CL_SplashScreen.imageLoaded);
		for(Window w : Window.getWindows())
			if(w instanceof CL_SplashScreen)
				assertEquals(400, w.getWidth());

		// First start: language choice, English preselected, French chosen
		CL_StartLangDialog dlgLang = waitFor(CL_StartLangDialog.class);
		assertNotNull(dlgLang);
		JComboBox cbo = find(dlgLang, JComboBox.class, 0);
		assertEquals(1, cbo.getSelectedIndex());
		edt(() -> {
			cbo.setSelectedIndex(0);
			button(dlgLang, CL_Translations.translateByID(17, "ENG")).doClick();
		});
		assertEquals("FRA", CL_Parameters.get("LANG"));
		assertEquals("false", CL_Parameters.get("FIRSTSTART"));

		// Licence step: unregistered trial, 30 days left, continue
		CL_LicenceDialog dlgLicence = waitFor(CL_LicenceDialog.class);
		assertNotNull(dlgLicence);
		assertFalse(CL_Application.m_controller.isVisible());
		String sDays = CL_Translations.translateByID(124, "FRA") + " 30";
		JLabel lbl = find(dlgLicence, JLabel.class, 0);
		assertEquals(sDays, lbl.getText());
		edt(button(dlgLicence, CL_Translations.translateByID(130, "FRA"))::doClick);
		assertTrue(CL_Application.m_controller.isShowing());
		assertFalse(dlgLicence.isVisible());
		assertFalse(CL_RegistryUser.isLicenceOK);
	}
}
