package Tests;

import static Support.CL_TestInstall.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import Application.CL_Application;
import Application.Model.CL_Flows;
import Application.Model.CL_Memos;
import Application.Model.CL_Parameters;
import Application.Model.CL_Ressources;

import Bean.CL_BeanMemo;
import Bean.CL_BeanRessource;

import Options.CL_StartLangDialog;

import Support.CL_TestInstall.CL_ExitException;

import java.io.File;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;

/**
 * Data upgrade from XMLNEW/ at start, and a damaged data file at start: restore from .bak or exit.
 */
public class CL_StartDataTest
{
	@ClassRule
	public static final TestRule s_exit = trapExit();

	@BeforeClass
	public static void setUpClass() throws Exception
	{
		create(false);
	}

	static String param(String _sName, String _sValue)
	{
		return "<RECORD><PAR_NAME>" + _sName + "</PAR_NAME><PAR_VALUE>" + _sValue + "</PAR_VALUE></RECORD>\n";
	}

	/** XMLNEW/ files merged into XML/ at start, FILES.XML migrated, XMLNEW/ removed. */
	@Test(timeout = 60000)
	public void testUpgradeFromXmlNew() throws Exception
	{
		String params = read(new File("src/XML/PARAMETERS.XML"));
		// The user's data
		write(xml("MEMOS.XML"), xmlFile("MEMOS", memoRecord(1, "old one") + memoRecord(5, "old five")));
		write(xml("RESSOURCES.XML"), xmlFile("RESSOURCES", resRecord("RES", 1, "old note", 0)
			+ resRecord("RES", 2, "five note", 0).replace("<RES_MEMOID>1<", "<RES_MEMOID>5<")));
		write(xml("FILES.XML"), xmlFile("FILES", resRecord("FIL", 1, "ann@example.org", 99) + resRecord("FIL", 2, "https://example.org/a", 99)
			+ resRecord("FIL", 3, "http://example.org/b", 99) + resRecord("FIL", 4, "/home/ann/c.txt", 99) + resRecord("FIL", 5, "plain", 0).replace("<FIL_MEMOID>1<", "<FIL_MEMOID>5<")));
		write(xml("FLOWS.XML"), xmlFile("FLOWS", flowRecord(1, "Old flow")));
		write(xml("PARAMETERS.XML"), params.replace("<PAR_VALUE>FRA</PAR_VALUE>", "<PAR_VALUE>ENG</PAR_VALUE>")
			.replace("<PAR_VALUE>false</PAR_VALUE>", "<PAR_VALUE>true</PAR_VALUE>").replace("</PARAMETERS>", param("OLDONLY", "x") + "</PARAMETERS>"));
		String languages = read(xml("LANGUAGES.XML"));
		assertFalse(xml("LICENCE.XML").exists());
		// The new files
		write(new File(m_dir, "XMLNEW/MEMOS.XML"), xmlFile("MEMOS", memoRecord(1, "new sample")));
		write(new File(m_dir, "XMLNEW/RESSOURCES.XML"), xmlFile("RESSOURCES", resRecord("RES", 1, "new note", 0)));
		write(new File(m_dir, "XMLNEW/FLOWS.XML"), xmlFile("FLOWS", ""));
		write(new File(m_dir, "XMLNEW/PARAMETERS.XML"), params.replace("</PARAMETERS>", param("NEWONLY", "dflt") + "</PARAMETERS>"));
		write(new File(m_dir, "XMLNEW/LICENCE.XML"), xmlFile("LICENCE", ""));
		write(new File(m_dir, "XMLNEW/LANGUAGES.XML"), xmlFile("LANGUAGES", ""));

		new CL_Application().initialize();
		// FIRSTSTART is true: the language choice ends the start
		CL_StartLangDialog dlg = waitFor(CL_StartLangDialog.class);
		assertNotNull(dlg);
		edt(dlg::dispose);

		ArrayList<CL_BeanMemo> memos = CL_Memos.selectAll();
		assertEquals(3, memos.size());
		assertEquals("new sample", memos.get(0).getText());
		assertEquals("old one", memos.get(1).getText());
		assertEquals("old five", memos.get(2).getText());
		assertEquals(3, memos.get(2).getID());
		// The old ressources follow their memos' new IDs
		assertEquals("old note", CL_Ressources.selectAllByMemoID(2).get(0).getRessource());
		assertEquals("five note", CL_Ressources.selectAllByMemoID(3).get(0).getRessource());
		// and so do the records migrated from FILES.XML
		assertEquals("ann@example.org", CL_Ressources.selectAllByMemoID(2).get(1).getRessource());
		assertEquals("plain", CL_Ressources.selectAllByMemoID(3).get(1).getRessource());

		String sTypes = "";
		for(CL_BeanRessource r : CL_Ressources.selectAll())
		{
			sTypes += r.getRessource() + "=" + r.getType() + ";";
		}
		assertEquals("new note=0;old note=0;five note=0;ann@example.org=1;https://example.org/a=2;http://example.org/b=2;/home/ann/c.txt=3;plain=0;", sTypes);
		assertFalse(xml("FILES.XML").exists());

		// Values carried over by name, except TRYS; names only in the new file keep their default
		assertEquals("ENG", CL_Parameters.get("LANG"));
		assertEquals("false", CL_Parameters.get("TRYS"));
		assertEquals("dflt", CL_Parameters.get("NEWONLY"));
		assertEquals("", CL_Parameters.get("OLDONLY"));

		// Flows and languages kept, licence copied as it was absent
		assertEquals("Old flow", CL_Flows.selectAll().get(0).getTitle());
		assertEquals(languages, read(xml("LANGUAGES.XML")));
		assertEquals(xmlFile("LICENCE", ""), read(xml("LICENCE.XML")));
		assertFalse(new File(m_dir, "XMLNEW").exists());
	}

	/** At start, a cut-short PARAMETERS.XML is restored before it is read, and the session works. */
	@Test(timeout = 60000)
	public void testDamagedParametersRestoredAtStart() throws Exception
	{
		String good = read(xml("PARAMETERS.XML"));
		CL_Parameters.makeBak();
		write(xml("PARAMETERS.XML"), good.substring(0, good.length() / 2));
		Throwable[] thrown = new Throwable[1];
		Thread t = thread(new CL_Application()::initialize, thrown);
		assertTrue(answer(0).endsWith("PARAMETERS.XML][.bak]"));
		answer(JOptionPane.YES_OPTION);
		CL_StartLangDialog dlg = waitFor(CL_StartLangDialog.class);
		assertNotNull(dlg);
		edt(dlg::dispose);
		t.join(10000);
		assertEquals(null, thrown[0]);
		assertEquals(xml("MEMOS.XML").getPath(), new File(CL_Parameters.get("XMLMEMOS")).getPath());
		int id = addFlow("After restore");
		assertEquals("After restore", CL_Flows.getByID(id).getTitle());
		assertTrue(read(xml("FLOWS.XML")).contains("After restore"));
	}

	/** A file that does not parse: message, then the question restores it from .bak or exits. */
	@Test(timeout = 60000)
	public void testDamagedFileRestoredOrExit() throws Exception
	{
		String[] names = { "PARAMETERS.XML", "FLOWS.XML", "MEMOS.XML", "RESSOURCES.XML" };
		Runnable[] makeBaks = { CL_Parameters::makeBak, CL_Flows::makeBak, CL_Memos::makeBak, CL_Ressources::makeBak };
		for(int i = 0; i < names.length; i++)
		{
			File f = xml(names[i]);
			File bak = new File(f.getPath() + ".bak");
			String good = read(f);
			makeBaks[i].run();
			assertEquals(good, read(bak));

			// Answer yes: restored from .bak
			write(f, "<BROKEN><RECORD>");
			Thread t = new Thread(makeBaks[i]);
			t.start();
			assertTrue(answer(0).contains(f.getPath()));
			assertTrue(answer(JOptionPane.YES_OPTION).contains(names[i] + ".bak]"));
			t.join(10000);
			assertEquals(names[i], good, read(f));

			// Answer no: the program ends, the file is left as it is
			write(f, "<BROKEN>");
			Throwable[] thrown = new Throwable[1];
			t = thread(makeBaks[i]::run, thrown);
			answer(0);
			answer(JOptionPane.NO_OPTION);
			t.join(10000);
			assertTrue(names[i], thrown[0] instanceof CL_ExitException);
			assertEquals("<BROKEN>", read(f));
			write(f, good);
		}
	}
}
