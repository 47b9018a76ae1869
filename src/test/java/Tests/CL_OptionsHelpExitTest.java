package Tests;

import static Support.CL_TestInstall.*;
import static org.junit.Assert.*;

import Application.Controller.CL_Controller;
import Application.Model.CL_Parameters;
import Constants.CL_Constants;
import Help.CL_AboutDialog;
import Options.CL_StyleLangDialog;
import Support.CL_TestInstall.CL_ExitException;
import Support.CL_TestInstall.CL_Step;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.event.WindowEvent;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;

/**
 * Options, help (About, online help, buy now), exit.
 */
public class CL_OptionsHelpExitTest
{
	private static CL_Controller s_ctl;

	@ClassRule
	public static final TestRule s_exit = trapExit();

	@BeforeClass
	public static void setUpClass() throws Exception
	{
		create(true);
		s_ctl = controller(true);
	}

	/** Language, look and feel, date format saved; restart message. */
	@Test(timeout = 60000)
	public void optionsAreSavedWithTheRestartMessage() throws Exception
	{
		JMenuItem mnu = item("m_actLang");
		FutureTask<Void> f = later(() -> mnu.doClick());
		CL_StyleLangDialog dlg = waitFor(CL_StyleLangDialog.class);
		assertNotNull(dlg);
		// Own texts: the dialog's title is its menu item's, the upgrade item's tooltip its label
		assertEquals(mnu.getText(), dlg.getTitle());
		assertEquals(item("m_actLastVersion").getText(), item("m_actLastVersion").getToolTipText());
		JComboBox lang = field(dlg, "m_cboLang");
		JComboBox style = field(dlg, "m_cboStyle");
		JComboBox date = field(dlg, "m_cboDate");
		AbstractButton save = field(dlg, "m_btnSave");
		// Restored from the parameters: FRA, Metal, dd/MM/yyyy
		assertEquals(0, lang.getSelectedIndex());
		assertEquals("Metal", style.getSelectedItem());
		assertEquals(0, date.getSelectedIndex());

		FutureTask<Void> fSave = later(() -> {
			lang.setSelectedIndex(1);
			style.setSelectedItem("Motif");
			date.setSelectedIndex(1);
			save.doClick();
		});
		assertEquals(tr(23), answer(0));
		fSave.get(20, TimeUnit.SECONDS);
		f.get(20, TimeUnit.SECONDS);
		assertFalse(dlg.isVisible());
		assertEquals("ENG", CL_Parameters.get("LANG"));
		assertEquals("Motif", CL_Parameters.get("STYLE"));
		assertEquals("false", CL_Parameters.get("DATEFORMAT_IS_FR"));
	}

	/** About shows version and unregistered state; Online help / Buy now throw nothing. */
	@Test(timeout = 60000)
	public void aboutShowsVersionAndUnregisteredStateAndBrowserActionsThrowNothing() throws Exception
	{
		JMenuItem mnu = item("m_actAbout");
		FutureTask<Void> f = later(() -> mnu.doClick());
		CL_AboutDialog dlg = waitFor(CL_AboutDialog.class);
		assertNotNull(dlg);
		assertNotNull(label(dlg, CL_Constants.SOFTWARE));
		assertNotNull(label(dlg, tr(141) + " " + CL_Constants.VERSION));
		JLabel lbl = label(dlg, tr(143));
		assertNotNull(lbl);
		assertEquals(Color.RED, lbl.getForeground());
		AbstractButton ok = field(dlg, "m_btnOK");
		edt(ok::doClick);
		f.get(20, TimeUnit.SECONDS);
		assertFalse(dlg.isVisible());

		// Online help and Buy now: without browser support nothing happens, nothing is thrown
		// (with it a browser would start: not tried here; without any desktop support the
		// actions' Desktop.getDesktop() throws)
		Assume.assumeTrue(Desktop.isDesktopSupported() && !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE));
		JMenuItem help = item("m_actHelp");
		JMenuItem buy = item("m_actBuy");
		edt(help::doClick);
		edt(buy::doClick);
	}

	/** Exit from the File menu and by closing the window. */
	@Test(timeout = 60000)
	public void exitFromMenuAndByClosingTheWindow() throws Exception
	{
		JMenuItem quit = item("m_actQuit");
		for(CL_Step r : new CL_Step[] { quit::doClick, () -> s_ctl.dispatchEvent(new WindowEvent(s_ctl, WindowEvent.WINDOW_CLOSING)) })
		{
			try
			{
				edt(r);
				fail("no exit");
			}
			catch(CL_ExitException e)
			{
				assertEquals(0, e.m_iStatus);
			}
		}
	}
}
