package Support;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Flows;
import Application.Model.CL_Memos;
import Application.Model.CL_Parameters;
import Application.Model.CL_Ressources;
import Application.Model.CL_Translations;

import Bean.CL_BeanFlow;
import Bean.CL_BeanMemo;

import Util.CL_Dateformat;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;

/**
 * Test support: each test class runs in its own JVM (surefire reuseForks=false), because the model
 * classes fix their paths when they are loaded. create() makes a fresh copy of the install folder
 * (the repository's src/ less the sources) and points CL_Application.DEFAULT_JAR at it before any
 * model class is loaded. The other members drive the windows and fill the data of the tests.
 */
public class CL_TestInstall
{
	public static File m_dir = null;

	/** Thrown instead of ending the JVM while trapExit() is in force. */
	public static class CL_ExitException extends SecurityException
	{
		private static final long serialVersionUID = 1L;
		public final int m_iStatus;

		public CL_ExitException(int _iStatus)
		{
			super("System.exit(" + _iStatus + ")");
			m_iStatus = _iStatus;
		}
	}

	/** What runs on another thread and may throw. */
	public interface CL_Step
	{
		void run() throws Exception;
	}

	/**
	 * Copies the install folder to a new temporary folder and makes it the program's default path.
	 * With _isStarted, the data paths are filled in as CL_Application.initialize does.
	 */
	public static File create(boolean _isStarted) throws IOException
	{
		Path source = new File("src").toPath().toAbsolutePath();
		Path target = Files.createTempDirectory("flowmemo");
		for(String sFolder : new String[] { "XML", "LOCK", "Images", "Upgrade" })
		{
			try(Stream<Path> paths = Files.walk(source.resolve(sFolder)))
			{
				for(Path p : (Iterable<Path>) paths::iterator)
				{
					Path to = target.resolve(source.relativize(p).toString());
					if(Files.isDirectory(p))
					{
						Files.createDirectories(to);
					}
					else if(!p.startsWith(source.resolve("XML")) || !p.toString().matches(".*\\.(bak|LOCKED)"))
					{
						Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
					}
				}
			}
		}
		m_dir = target.toFile();
		// The trial and licence keys: the build points the preferences at target/prefs
		if(System.getProperty("java.util.prefs.userRoot") != null)
		{
			try
			{
				Preferences.userRoot().clear();
			}
			catch(BackingStoreException e)
			{
				throw new IOException(e);
			}
		}
		CL_Application.DEFAULT_JAR = m_dir.getPath();
		if(_isStarted)
		{
			useFolder(new File(m_dir, "XML"));
		}
		return m_dir;
	}

	/** A file of the copy's XML folder. */
	public static File xml(String _sName)
	{
		return new File(m_dir, "XML/" + _sName);
	}

	/** Points the data paths (parameters and model classes) at FLOWS, MEMOS and RESSOURCES.XML of _dir. */
	public static void useFolder(File _dir)
	{
		CL_Parameters.set("XMLFLOWS", _dir + "/FLOWS.XML");
		CL_Parameters.set("XMLMEMOS", _dir + "/MEMOS.XML");
		CL_Parameters.set("XMLFILES", _dir + "/RESSOURCES.XML");
		CL_Flows.setFileXML();
		CL_Memos.setFileXML();
		CL_Ressources.setFileXML();
	}

	/** Copies the repository's FLOWS, MEMOS and RESSOURCES.XML (no records) into that folder of the copy; the folder. */
	public static File copyData(String _sFolder) throws IOException
	{
		File dir = new File(m_dir, _sFolder);
		dir.mkdirs();
		for(String s : new String[] { "FLOWS.XML", "MEMOS.XML", "RESSOURCES.XML" })
		{
			Files.copy(new File("src/XML/" + s).toPath(), new File(dir, s).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		return dir;
	}

	/**
	 * As a @ClassRule: while the class runs, System.exit throws CL_ExitException instead of ending
	 * the JVM; after it, the JVM may end again.
	 */
	@SuppressWarnings("removal")
	public static TestRule trapExit()
	{
		return new ExternalResource()
		{
			protected void before()
			{
				System.setSecurityManager(new SecurityManager()
				{
					public void checkPermission(Permission _perm)
					{
					}

					public void checkExit(int _iStatus)
					{
						throw new CL_ExitException(_iStatus);
					}
				});
			}

			protected void after()
			{
				System.setSecurityManager(null);
			}
		};
	}

	/** A new main window made CL_Application.m_controller, shown or not. */
	public static CL_Controller controller(boolean _isVisible) throws Exception
	{
		edt(() -> {
			CL_Application.m_controller = new CL_Controller(new CL_Application());
			CL_Application.m_controller.setVisible(_isVisible);
		});
		return CL_Application.m_controller;
	}

	/** A field of the object, private or not. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object _o, String _sName) throws Exception
	{
		Field f = _o.getClass().getDeclaredField(_sName);
		f.setAccessible(true);
		return (T) f.get(_o);
	}

	/** Runs on the event thread and waits; what it threw is thrown here. */
	public static void edt(CL_Step _step) throws Exception
	{
		Exception[] thrown = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try
			{
				_step.run();
			}
			catch(Exception e)
			{
				thrown[0] = e;
			}
		});
		if(thrown[0] != null)
		{
			throw thrown[0];
		}
	}

	/** Runs later on the event thread, for what opens a modal window; get() waits for its end. */
	public static FutureTask<Void> later(Runnable _r)
	{
		FutureTask<Void> f = new FutureTask<Void>(_r, null);
		SwingUtilities.invokeLater(f);
		return f;
	}

	/** Runs _step in a new thread (the program's modal boxes block it); what it threw goes to _thrown[0]. */
	public static Thread thread(CL_Step _step, Throwable[] _thrown)
	{
		Thread t = new Thread(() -> {
			try
			{
				_step.run();
			}
			catch(Throwable e)
			{
				_thrown[0] = e;
			}
		});
		t.start();
		return t;
	}

	/** The components of that class in the tree, depth first. */
	public static <T> List<T> all(Container _c, Class<T> _class)
	{
		List<T> list = new ArrayList<T>();
		for(Component c : _c.getComponents())
		{
			if(_class.isInstance(c))
			{
				list.add(_class.cast(c));
			}
			if(c instanceof Container)
			{
				list.addAll(all((Container) c, _class));
			}
		}
		return list;
	}

	/** The _iIndex-th component of that class in the tree, depth first; null when none. */
	public static <T> T find(Container _c, Class<T> _class, int _iIndex)
	{
		List<T> list = all(_c, _class);
		return _iIndex < list.size() ? list.get(_iIndex) : null;
	}

	/** Waits up to 20 s for a showing window of that class, or holding a component of that class; null when none comes. */
	public static <T extends Component> T waitFor(Class<T> _class) throws InterruptedException
	{
		return waitFor(_class, 200);
	}

	/** The same, with _iTries looks 100 ms apart. */
	public static <T extends Component> T waitFor(Class<T> _class, int _iTries) throws InterruptedException
	{
		for(int i = 0; i < _iTries; i++)
		{
			for(Window w : Window.getWindows())
			{
				T t = !w.isShowing() ? null : _class.isInstance(w) ? _class.cast(w) : find(w, _class, 0);
				if(t != null)
				{
					return t;
				}
			}
			Thread.sleep(100);
		}
		return null;
	}

	/** Waits for a showing message or question box, clicks its button _iButton (0 is OK or Yes) and returns its text. */
	public static String answer(int _iButton) throws Exception
	{
		JOptionPane pane = waitFor(JOptionPane.class);
		if(pane == null)
		{
			throw new AssertionError("no message box");
		}
		Object msg = pane.getMessage();
		edt(find(pane, JButton.class, _iButton)::doClick);
		return msg instanceof JLabel ? ((JLabel) msg).getText() : String.valueOf(msg);
	}

	/** Waits for a file chooser, picks _file in it and approves; the chooser. */
	public static JFileChooser choose(File _file) throws Exception
	{
		JFileChooser fc = waitFor(JFileChooser.class);
		if(fc == null)
		{
			throw new AssertionError("no file chooser");
		}
		edt(() -> {
			fc.setSelectedFile(_file);
			fc.approveSelection();
		});
		return fc;
	}

	/** The button of the tree with that text. */
	public static AbstractButton button(Container _c, String _sText)
	{
		for(AbstractButton b : all(_c, AbstractButton.class))
		{
			if(_sText.equals(b.getText()))
			{
				return b;
			}
		}
		throw new AssertionError("no button " + _sText);
	}

	/** The label of the tree with that text, null when none. */
	public static JLabel label(Container _c, String _sText)
	{
		for(JLabel l : all(_c, JLabel.class))
		{
			if(_sText.equals(l.getText()))
			{
				return l;
			}
		}
		return null;
	}

	/** The menu item of the main window (CL_Application.m_controller) holding its Action of that field. */
	public static JMenuItem item(String _sAction) throws Exception
	{
		Action a = field(CL_Application.m_controller, _sAction);
		for(int i = 0; i < CL_Application.m_controller.getJMenuBar().getMenuCount(); i++)
		{
			for(Component c : CL_Application.m_controller.getJMenuBar().getMenu(i).getMenuComponents())
			{
				if(c instanceof JMenuItem && ((JMenuItem) c).getAction() == a)
				{
					return (JMenuItem) c;
				}
			}
		}
		return null;
	}

	/** The text of that ID in the program's language. */
	public static String tr(int _iID)
	{
		return CL_Translations.translateByID(_iID, CL_Application.m_sLang);
	}

	/** The text of the file. */
	public static String read(File _f) throws IOException
	{
		return Files.readString(_f.toPath());
	}

	/** Writes the text, making the folders. */
	public static void write(File _f, String _s) throws IOException
	{
		_f.getParentFile().mkdirs();
		Files.writeString(_f.toPath(), _s);
	}

	/** The text of a data file with that root element and records. */
	public static String xmlFile(String _sRoot, String _sRecords)
	{
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<" + _sRoot + ">\n" + _sRecords + "</" + _sRoot + ">\n";
	}

	public static String flowRecord(int _iID, String _sTitle)
	{
		return "<RECORD><FLO_ID>" + _iID + "</FLO_ID><FLO_DATE></FLO_DATE><FLO_TITLE>" + _sTitle + "</FLO_TITLE></RECORD>\n";
	}

	/** A memo record of flow 1 by Ann, black, dated 01/02/2024 10:00:00. */
	public static String memoRecord(int _iID, String _sText)
	{
		return "<RECORD><MEM_ID>" + _iID + "</MEM_ID><MEM_CREATIONDATE>01/02/2024 10:00:00</MEM_CREATIONDATE>"
			+ "<MEM_MODIFICATIONDATE>01/02/2024 10:00:00</MEM_MODIFICATIONDATE><MEM_TITLE></MEM_TITLE><MEM_TEXT>" + _sText
			+ "</MEM_TEXT><MEM_PATH></MEM_PATH><MEM_AUTHOR>Ann</MEM_AUTHOR><MEM_R>0</MEM_R><MEM_G>0</MEM_G><MEM_B>0</MEM_B>"
			+ "<MEM_FLOWID>1</MEM_FLOWID></RECORD>\n";
	}

	/** A ressource record (_sPrefix RES, or FIL for the old FILES.XML) of memo 1. */
	public static String resRecord(String _sPrefix, int _iID, String _sFile, int _iType)
	{
		return "<RECORD><" + _sPrefix + "_ID>" + _iID + "</" + _sPrefix + "_ID><" + _sPrefix + "_FILE>" + _sFile + "</" + _sPrefix + "_FILE><"
			+ _sPrefix + "_TYPE>" + _iType + "</" + _sPrefix + "_TYPE><" + _sPrefix + "_MEMOID>1</" + _sPrefix + "_MEMOID></RECORD>\n";
	}

	/** Now, as the memos store their dates. */
	public static String now()
	{
		return CL_Dateformat.getddMMyyyyHHmmss().format(new Date());
	}

	/** Adds a flow of that title; its ID. */
	public static int addFlow(String _sTitle)
	{
		CL_BeanFlow bf = new CL_BeanFlow();
		bf.setTitle(_sTitle);
		bf.setDate("");
		CL_Flows.addRecord(bf);
		for(CL_BeanFlow f : CL_Flows.selectAll())
		{
			if(f.getTitle().equals(_sTitle))
			{
				return f.getID();
			}
		}
		return -1;
	}

	/** A new memo of that flow, black, not stored. */
	public static CL_BeanMemo newMemo(int _iFlowID, String _sText, String _sAuthor, String _sCreated, String _sModified)
	{
		CL_BeanMemo bm = new CL_BeanMemo();
		bm.setCreationDate(_sCreated);
		bm.setModificationDate(_sModified);
		bm.setTitle("");
		bm.setText(_sText);
		bm.setPath("");
		bm.setAuthor(_sAuthor);
		bm.setFlowID(_iFlowID);
		return bm;
	}

	/** Adds a new memo of that flow; its ID. */
	public static int addMemo(int _iFlowID, String _sText, String _sAuthor, String _sCreated, String _sModified)
	{
		return CL_Memos.addRecord(newMemo(_iFlowID, _sText, _sAuthor, _sCreated, _sModified));
	}
}
