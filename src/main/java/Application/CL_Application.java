/*
 * Prepares the program's XML data and settings, checks the licence, and then opens the main
 * window. main sets DEFAULT_JAR and calls initialize, which runs its steps in a fixed order. It
 * merges any update files from XMLNEW into XML, fixes the data-file paths, then applies the
 * look-and-feel. It then checks the licence, shows the splash screen and may start the download
 * thread. Finally start creates the CL_Controller. Most state is held in CL_Parameters, and the
 * static fields are shared with other classes.
 */
package Application;

import Application.Controller.CL_Controller;
import Application.Model.CL_Files;
import Application.Model.CL_Flows;
import Application.Model.CL_Memos;
import Application.Model.CL_Memos3;
import Application.Model.CL_Parameters;
import Application.Model.CL_Parameters3;
import Application.Model.CL_Ressources;
import Application.Model.CL_Ressources3;
import Application.Model.CL_Translations;

import Bean.CL_BeanMemo;
import Bean.CL_BeanParameter;
import Bean.CL_BeanRessource;

import Constants.CL_Constants;

import IP.CL_IP2;

import Licence.CL_LicenceDialog;
import Licence.CL_RegistryUser;

import Options.CL_StartLangDialog;

import Pirates.CL_PiratesDlg;

import SplashScreen.CL_AsyncImageLoader;
import SplashScreen.CL_SplashScreen;

import Upgrade.CL_AutomaticUpgradeThread;

import Util.CL_AWT;
import Util.CL_Crypto;
import Util.CL_Dateformat;
import Util.CL_File;
import Util.CL_OptionOpenPane;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class CL_Application implements CL_Constants
{
	/**
	 * Static so other classes can reach the controller; it stays null until start runs, so any use
	 * during initialize sees null.
	 */
	public static CL_Controller m_controller = null;

	/**
	 * Starts as "FRA" so the translated directory-chooser texts in initialize have a language
	 * before LANG is read from the parameters.
	 */
	public static String m_sLang  = "FRA";		// Langue en cours
	public static String m_sStyle = null;			// Style en cours

	/**
	 * The working directory by default; main replaces it when exactly one argument is given.
	 */
	public static String DEFAULT_JAR = System.getProperty("user.dir");

	/**
	 * Set from DBDIRECTORY and used as the chooser's starting folder; replaced by the folder the
	 * user picks.
	 */
	private String m_sDirectory = null;

	
	/**
	 * Every fatal case ends with System.exit(0), so the method returns only when startup can go on
	 * to the first-start dialog or to start.
	 */
	public void initialize() 
	{
		try
		{
  	// The marker file must exist under XML; if it is missing, or checking it throws, a dialog
  	// shows a launch command line and the program exits.
  	if(!new File(CL_Path.getDefault() + "XML/FLOWMEMO.HERE").exists())
	 	{
	 		javax.swing.JOptionPane.showMessageDialog(null, "java -jar '$INSTALL_PATH" + File.separator + "src" + File.separator + "flowmemo.jar' '$INSTALL_PATH" + File.separator + "src" + File.separator + "'", "FlowMemo", JOptionPane.ERROR_MESSAGE);
	 		System.exit(0);
	 	}
		}
  	catch(Exception e)
	 	{
	 		javax.swing.JOptionPane.showMessageDialog(null, "java -jar '$INSTALL_PATH" + File.separator + "src" + File.separator + "flowmemo.jar' '$INSTALL_PATH" + File.separator + "src" + File.separator + "'", "FlowMemo", JOptionPane.ERROR_MESSAGE);
	 		System.exit(0);
	 	}

		
  	// --- AU STARTUP, ON COPIE LES FICHIERS VERS /XML ---
  	if(new File(CL_Path.getDefault() + "XML/FLOWS.XML").exists() == false &&
  			new File(CL_Path.getDefault() + "XMLNEW/FLOWS.XML").exists() == true)
	 	{
	 		// --- FLOWS.XML ---
	 		CL_File.copy(new File(CL_Path.getDefault() + "XMLNEW/FLOWS.XML"),
	 						new File(CL_Path.getDefault() + "XML/FLOWS.XML")
	 						);

	 		// On supprime le fichier FLOWS.XML de la source
	 		new File(CL_Path.getDefault() + "XMLNEW/FLOWS.XML").delete();
	 	}	 

			
  	// Any MEMOS3.XML left in XML is removed before the merge below uses that name as its working
  	// file.
  	if(new File(CL_Path.getDefault() + "XML/MEMOS3.XML").exists() == true)
	 	{
	 		// On supprime le fichier MEMOS3.XML
	 		new File(CL_Path.getDefault() + "XML/MEMOS3.XML").delete();
	 	}	 
			
  	// Maps each old memo ID to the ID given by CL_Memos3.addRecord; it stays empty unless the memo
  	// merge runs, and the ressource and FILES steps use it to relink memo IDs.
  	HashMap<Integer, Integer> hmMemoIDs = new HashMap<Integer, Integer>();
  	// With both a new and an existing MEMOS.XML, the new file becomes MEMOS3.XML, the records read
  	// by CL_Memos are added to it, and the result is copied over XML/MEMOS.XML.
  	if(new File(CL_Path.getDefault() + "XMLNEW/MEMOS.XML").exists() == true)
	 	{
			if(new File(CL_Path.getDefault() + "XML/MEMOS.XML").exists() == true)
			{
		 		// --- XMLNEW/MEMOS.XML => MEMOS3.XML ---
		 		CL_File.copy(new File(CL_Path.getDefault() + "XMLNEW/MEMOS.XML"),
		 						new File(CL_Path.getDefault() + "XML/MEMOS3.XML")
		 						);

		 		// On supprime le fichier MEMOS.XML de la source
		 		new File(CL_Path.getDefault() + "XMLNEW/MEMOS.XML").delete();

		 		// Transfer des donnees d'un XML vers l'autre
		 		ArrayList al = CL_Memos.selectAll();
		 		// Records are appended one by one, so an empty old file gives just the new file's
		 		// content. Each gets a new ID, kept by old ID for its ressources below.
		 		for(int i = 0; i < al.size(); i++)
		 		{
		 			// Example: an old memo with ID 7 that addRecord saves as 42 is stored as 7 ->
		 			// 42, so ressources pointing at memo 7 are moved to 42.
		 			hmMemoIDs.put(((CL_BeanMemo) al.get(i)).getID(), CL_Memos3.addRecord((CL_BeanMemo) al.get(i)));
		 		}

		 		// --- MEMOS3.XML => MEMOS.XML ---
		 		CL_File.copy(new File(CL_Path.getDefault() + "XML/MEMOS3.XML"),
		 						new File(CL_Path.getDefault() + "XML/MEMOS.XML")
		 						);
			}
			else
			{
		 		// --- MEMOS.XML ---
		 		CL_File.copy(new File(CL_Path.getDefault() + "XMLNEW/MEMOS.XML"),
		 						new File(CL_Path.getDefault() + "XML/MEMOS.XML")
		 						);

		 		// On supprime le fichier MEMOS.XML de la source
		 		new File(CL_Path.getDefault() + "XMLNEW/MEMOS.XML").delete();
			}
	 	}
		
		
  	// Removed for the same reason as MEMOS3.XML: the ressource merge reuses this file name.
  	if(new File(CL_Path.getDefault() + "XML/RESSOURCES3.XML").exists() == true)
	 	{
	 		// On supprime le fichier RESSOURCES3.XML
	 		new File(CL_Path.getDefault() + "XML/RESSOURCES3.XML").delete();
	 	}	 
			
  	// Must run after the memo merge, because it reads hmMemoIDs; reversing the order would leave
  	// ressources pointing at old memo IDs.
  	if(new File(CL_Path.getDefault() + "XMLNEW/RESSOURCES.XML").exists() == true)
	 	{
			if(new File(CL_Path.getDefault() + "XML/RESSOURCES.XML").exists() == true)
			{
		 		// --- XMLNEW/RESSOURCES.XML => RESSOURCES3.XML ---
		 		CL_File.copy(new File(CL_Path.getDefault() + "XMLNEW/RESSOURCES.XML"),
		 						new File(CL_Path.getDefault() + "XML/RESSOURCES3.XML")
		 						);

		 		// On supprime le fichier RESSOURCES.XML de la source
		 		new File(CL_Path.getDefault() + "XMLNEW/RESSOURCES.XML").delete();

		 		// Transfer des donnees d'un XML vers l'autre
		 		ArrayList al = CL_Ressources.selectAll();
		 		for(int i = 0; i < al.size(); i++)
		 		{
		 			// A memo ID not in the map, including every ID when no memo merge ran, is kept
		 			// as it is.
		 			if(hmMemoIDs.containsKey(((CL_BeanRessource) al.get(i)).getMemoID()))
		 				((CL_BeanRessource) al.get(i)).setMemoID(hmMemoIDs.get(((CL_BeanRessource) al.get(i)).getMemoID()));
		 			CL_Ressources3.addRecord((CL_BeanRessource) al.get(i));
		 		}
	
		 		// --- RESSOURCES3.XML => RESSOURCES.XML ---
		 		CL_File.copy(new File(CL_Path.getDefault() + "XML/RESSOURCES3.XML"),
		 						new File(CL_Path.getDefault() + "XML/RESSOURCES.XML")
		 						);
			}
			else
			{
		 		// --- RESSOURCES.XML ---
		 		CL_File.copy(new File(CL_Path.getDefault() + "XMLNEW/RESSOURCES.XML"),
		 						new File(CL_Path.getDefault() + "XML/RESSOURCES.XML")
		 						);

		 		// On supprime le fichier RESSOURCES.XML de la source
		 		new File(CL_Path.getDefault() + "XMLNEW/RESSOURCES.XML").delete();
			}
	 	}
		
		
  	// Records from the FILES.XML format are added to the current ressource data through
  	// CL_Ressources, and the file is then deleted, so this step runs only once.
  	if(new File(CL_Path.getDefault() + "XML/FILES.XML").exists() == true)
	 	{
	 		// --- FILES.XML => RESSOURCES.XML ---
	 		// Transfer des donnees du fichier FILES.XML vers le nouveau fichier RESSOURCES.XML
	 		ArrayList al = CL_Files.selectAll();
	 		for(int i = 0; i < al.size(); i++)
	 		{
		 		 if(((CL_BeanRessource) al.get(i)).getType() == 99)
		 		 {
		 			 if(((CL_BeanRessource) al.get(i)).getRessource().contains("@") == true)
		 			 {
		 				 ((CL_BeanRessource) al.get(i)).setType(1);
		 			 }
		 			 else if(((CL_BeanRessource) al.get(i)).getRessource().startsWith("http://") || ((CL_BeanRessource) al.get(i)).getRessource().startsWith("https://"))
		 			 {
		 				 ((CL_BeanRessource) al.get(i)).setType(2);
		 			 }
		 			 else					
		 			 {
		 				 ((CL_BeanRessource) al.get(i)).setType(3);
		 			 }
		 		 }
		 		 
		 		 // Memo IDs are remapped with the same map as in the ressource merge.
		 		 if(hmMemoIDs.containsKey(((CL_BeanRessource) al.get(i)).getMemoID()))
		 			 ((CL_BeanRessource) al.get(i)).setMemoID(hmMemoIDs.get(((CL_BeanRessource) al.get(i)).getMemoID()));
		 		 CL_Ressources.addRecord((CL_BeanRessource) al.get(i));
	 		}

	 		// On supprime le fichier FILES.XML
	 		new File(CL_Path.getDefault() + "XML/FILES.XML").delete();
	 	}	 

				
  	// A damaged PARAMETERS.XML is restored from its .bak before the parameters are first read.
  	CL_Parameters.makeBak();

  	// Same pattern as MEMOS3 and RESSOURCES3: a leftover working file is cleared before the
  	// parameter merge.
  	if(new File(CL_Path.getDefault() + "XML/PARAMETERS3.XML").exists() == true)
	 	{
	 		// On supprime le fichier PARAMETERS3.XML
	 		new File(CL_Path.getDefault() + "XML/PARAMETERS3.XML").delete();
	 	}	 
			
  	if(new File(CL_Path.getDefault() + "XMLNEW/PARAMETERS.XML").exists() == true)
	 	{
			if(new File(CL_Path.getDefault() + "XML/PARAMETERS.XML").exists() == true)
			{
		 		// --- XMLNEW/PARAMETERS.XML => PARAMETERS3.XML ---
		 		CL_File.copy(new File(CL_Path.getDefault() + "XMLNEW/PARAMETERS.XML"),
		 						new File(CL_Path.getDefault() + "XML/PARAMETERS3.XML")
		 						);

		 		// On supprime le fichier PARAMETERS.XML de la source
		 		new File(CL_Path.getDefault() + "XMLNEW/PARAMETERS.XML").delete();

		 		// Transfer des donnees d'un XML vers l'autre
		 		ArrayList al = CL_Parameters.selectAll();
		 		for(int i = 0; i < al.size(); i++)
		 		{
		 			// Values are written by name into the copy of the new file, so an existing
		 			// setting replaces the new file's entry for that name instead of being added
		 			// as a separate record.
		 			CL_Parameters3.updateRecord(((CL_BeanParameter) al.get(i)).getName(), ((CL_BeanParameter) al.get(i)).getValue());
		 		}
	
		 		// --- PARAMETERS3.XML => PARAMETERS.XML ---
		 		CL_File.copy(new File(CL_Path.getDefault() + "XML/PARAMETERS3.XML"),
		 						new File(CL_Path.getDefault() + "XML/PARAMETERS.XML")
		 						);
			}
			else
			{
		 		// --- PARAMETERS.XML ---
		 		CL_File.copy(new File(CL_Path.getDefault() + "XMLNEW/PARAMETERS.XML"),
		 						new File(CL_Path.getDefault() + "XML/PARAMETERS.XML")
		 						);

		 		// On supprime le fichier PARAMETERS.XML de la source
		 		new File(CL_Path.getDefault() + "XMLNEW/PARAMETERS.XML").delete();
			}
	 	}
		
  	// An empty XMLFLOWS, XMLMEMOS or XMLFILES falls back to the default file under XML. Note that
  	// XMLFILES points at RESSOURCES.XML.
  	if(CL_Parameters.get("XMLFLOWS").equals("") == true)
  	{
  		CL_Parameters.set("XMLFLOWS", CL_Path.getDefault() + "XML/FLOWS.XML");
  	}
  	
  	if(CL_Parameters.get("XMLMEMOS").equals("") == true)
  	{
  		CL_Parameters.set("XMLMEMOS", CL_Path.getDefault() + "XML/MEMOS.XML");
  	}
  	
  	if(CL_Parameters.get("XMLFILES").equals("") == true)
  	{
  		CL_Parameters.set("XMLFILES", CL_Path.getDefault() + "XML/RESSOURCES.XML");
  	}
  	  	
  	// IMPORTANT : CONFIGURATION DES CHEMINS D ACCES
  	CL_Flows.setFileXML();
  	// The setFileXML calls must come after the three path parameters are set, because they
  	// configure the model classes from those values.
  	CL_Memos.setFileXML();
  	CL_Ressources.setFileXML();
  	
  	// --- BACKUP ---
  	CL_Flows.makeBak();
  	// Backups are taken only after the paths are set, so they cover the files actually in use.
  	CL_Memos.makeBak();
  	CL_Ressources.makeBak();

		// LICENCE.XML and LANGUAGES.XML are copied only when absent, so existing copies are kept;
		// their XMLNEW copies are removed in the cleanup below.
		if(new File(CL_Path.getDefault() + "XML/LICENCE.XML").exists() == false && 
	      new File(CL_Path.getDefault() + "XMLNEW/LICENCE.XML").exists() == true)
	 	{
			// --- LICENCE.XML ---
	 		CL_File.copy(new File(CL_Path.getDefault() + "XMLNEW/LICENCE.XML"),
	 						new File(CL_Path.getDefault() + "XML/LICENCE.XML")
	 						);
	 	}	 
			
		// Same copy-if-absent rule as LICENCE.XML.
		if(new File(CL_Path.getDefault() + "XML/LANGUAGES.XML").exists() == false && 
	      new File(CL_Path.getDefault() + "XMLNEW/LANGUAGES.XML").exists() == true)
	 	{
			// --- LANGUAGES.XML ---
	 		CL_File.copy(new File(CL_Path.getDefault() + "XMLNEW/LANGUAGES.XML"),
	 						new File(CL_Path.getDefault() + "XML/LANGUAGES.XML")
	 						);
	 	}	 

		
		// An XMLNEW folder that still exists triggers a one-time cleanup after the update files
		// have been merged.
		if(new File(CL_Path.getDefault() + "XMLNEW").exists() == true)
		{
			// Both checks test the original sBase. A raw value starting with "20" is stored
			// through CL_Crypto.cr. If decr2 of the original also starts with "20", that decoded
			// value is re-stored through cr and replaces the first write.
			String sBase = CL_Parameters.get("BASE");
			if(sBase.startsWith("20"))
			{
				CL_Parameters.set("BASE", CL_Crypto.cr(sBase, 29));
			}	 
			if(CL_Crypto.decr2(sBase, 29).startsWith("20"))
			{
				CL_Parameters.set("BASE", CL_Crypto.cr(CL_Crypto.decr2(sBase, 29), 29));
			}	 
			
			// Each XMLNEW file is deleted whether or not it was merged above.
			new File(CL_Path.getDefault() + "XMLNEW/FLOWS.XML").delete();
			new File(CL_Path.getDefault() + "XMLNEW/MEMOS.XML").delete();
			new File(CL_Path.getDefault() + "XMLNEW/RESSOURCES.XML").delete();
			
			new File(CL_Path.getDefault() + "XMLNEW/PARAMETERS.XML").delete();
			new File(CL_Path.getDefault() + "XMLNEW/LICENCE.XML").delete();
			new File(CL_Path.getDefault() + "XMLNEW/LANGUAGES.XML").delete();
			
			// java.io.File.delete removes a directory only when it is empty, so any file not
			// listed above leaves XMLNEW in place.
			new File(CL_Path.getDefault() + "XMLNEW").delete();

			// A jar with this name in the default path is removed during the same cleanup.
			if(new File(CL_Path.getDefault() + "advertising.jar").exists() == true)
			{
				new File(CL_Path.getDefault() + "advertising.jar").delete();
			}
		}
	 	
		
		m_sDirectory = CL_Parameters.get("DBDIRECTORY");

		// If any of the three data files is missing, the user is asked for the folder that holds
		// them, starting from DBDIRECTORY.
		if(new File(CL_Parameters.get("XMLFLOWS")).exists() == false ||
					new File(CL_Parameters.get("XMLMEMOS")).exists() == false ||
							new File(CL_Parameters.get("XMLFILES")).exists() == false)
		{
			// Reperage des fichiers FLOWS.XML, MEMOS.XML, RESSOURCES.XML
			File dir = CL_OptionOpenPane.showOpenDialogDirectory(
					null, new JFileChooser() ,
			    CL_Translations.translateByID(83, m_sLang),
			    CL_Translations.translateByID(84, m_sLang),
			    new File(m_sDirectory));

			// Cancelling the chooser gives null and skips this block; the check after it then
			// finds the files still missing and exits without a message.
			if(dir != null && dir.exists())
			{
				m_sDirectory = dir.getPath();
				// DBDIRECTORY is saved before the files are checked, so it changes even when one
				// is missing. A missing file ends the program after its message.
				CL_Parameters.set("DBDIRECTORY", m_sDirectory);

				// The chosen folder must hold all three files under these exact names; each one is
				// checked in turn, and the first missing file shows a translated message and
				// exits.
				if(new File(m_sDirectory + "/FLOWS.XML").exists() == false)
				{
					CL_OptionPane.showMessageDialog(m_controller, CL_AWT.createLabel(CL_Translations.translateByID(35, m_sLang)+ " [FLOWS.XML]"), "FlowMemo", JOptionPane.ERROR_MESSAGE);
					System.exit(0);
				}
				
				if(new File(m_sDirectory + "/MEMOS.XML").exists() == false)
				{
					CL_OptionPane.showMessageDialog(m_controller, CL_AWT.createLabel(CL_Translations.translateByID(35, m_sLang)+ " [MEMOS.XML]"), "FlowMemo", JOptionPane.ERROR_MESSAGE);
					System.exit(0);
				}
				
				if(new File(m_sDirectory + "/RESSOURCES.XML").exists() == false)
				{
					CL_OptionPane.showMessageDialog(m_controller, CL_AWT.createLabel(CL_Translations.translateByID(35, m_sLang)+ " [RESSOURCES.XML]"), "FlowMemo", JOptionPane.ERROR_MESSAGE);
					System.exit(0);
				}

				// The parameters point at the chosen folder, and the model classes are configured
				// again so they read from it.
				CL_Parameters.set("XMLFLOWS", m_sDirectory + "/FLOWS.XML");
				CL_Parameters.set("XMLMEMOS", m_sDirectory + "/MEMOS.XML");
				CL_Parameters.set("XMLFILES", m_sDirectory + "/RESSOURCES.XML");

				// IMPORTANT : CONFIGURATION DES CHEMINS D ACCES
				CL_Flows.setFileXML();
				// The same reconfiguration as at startup, now with the new paths.
				CL_Memos.setFileXML();
				CL_Ressources.setFileXML();
			}
		}

		// Last guard: startup goes no further unless all three configured files exist.
		if(new File(CL_Parameters.get("XMLFLOWS")).exists() == false ||
				new File(CL_Parameters.get("XMLMEMOS")).exists() == false ||
						new File(CL_Parameters.get("XMLFILES")).exists() == false)
		{
			System.exit(0);
		}

		// Indique sur la GUI la langue par defaut
		m_sLang  = CL_Parameters.get("LANG");
		// STYLE is read after the migration, so a value from the merged parameters is used.
		m_sStyle = CL_Parameters.get("STYLE");

		// Each known STYLE name maps to one look-and-feel class. An unknown name leaves Swing's
		// default. A failure to load the class is only printed, and startup continues.
		if(m_sStyle.equals("Windows"))
		{
			try 
			{
				UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
			} 
			catch (ClassNotFoundException e1) 
			{
				e1.printStackTrace();
			} 
			catch (InstantiationException e1) 
			{
				e1.printStackTrace();
			} 
			catch (IllegalAccessException e1) 
			{
				e1.printStackTrace();
			} 
			catch (UnsupportedLookAndFeelException e1) 
			{
				e1.printStackTrace();
			}
		}
		else if(m_sStyle.equals("Motif"))
		{
			try 
			{
				UIManager.setLookAndFeel("com.sun.java.swing.plaf.motif.MotifLookAndFeel");
			} 
			catch (ClassNotFoundException e1) 
			{
				e1.printStackTrace();
			} 
			catch (InstantiationException e1) 
			{
				e1.printStackTrace();
			} 
			catch (IllegalAccessException e1) 
			{
				e1.printStackTrace();
			} 
			catch (UnsupportedLookAndFeelException e1) 
			{
				e1.printStackTrace();
			}
		}
		else if(m_sStyle.equals("GTK"))
		{
			try 
			{
				UIManager.setLookAndFeel("com.sun.java.swing.plaf.gtk.GTKLookAndFeel");
			} 
			catch (ClassNotFoundException e1) 
			{
				e1.printStackTrace();
			} 
			catch (InstantiationException e1) 
			{
				e1.printStackTrace();
			} 
			catch (IllegalAccessException e1) 
			{
				e1.printStackTrace();
			} 
			catch (UnsupportedLookAndFeelException e1) 
			{
				e1.printStackTrace();
			}
		}
		else if(m_sStyle.equals("MacOS"))
		{
			try 
			{
				UIManager.setLookAndFeel("com.apple.laf.AquaLookAndFeel");
			} 
			catch (ClassNotFoundException e1) 
			{
				e1.printStackTrace();
			} 
			catch (InstantiationException e1) 
			{
				e1.printStackTrace();
			} 
			catch (IllegalAccessException e1) 
			{
				e1.printStackTrace();
			} 
			catch (UnsupportedLookAndFeelException e1) 
			{
				e1.printStackTrace();
			}
		}
		else if(m_sStyle.equals("Kunststoff"))
		{
			try 
			{
				UIManager.setLookAndFeel("com.incors.plaf.kunststoff.KunststoffLookAndFeel");
			} 
			catch (ClassNotFoundException e1) 
			{
				e1.printStackTrace();
			} 
			catch (InstantiationException e1) 
			{
				e1.printStackTrace();
			} 
			catch (IllegalAccessException e1) 
			{
				e1.printStackTrace();
			} 
			catch (UnsupportedLookAndFeelException e1) 
			{
				e1.printStackTrace();
			}
		}
		else if(m_sStyle.equals("Metal"))
		{
			try 
			{
				UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
			} 
			catch(ClassNotFoundException e1) 
			{
				e1.printStackTrace();
			} 
			catch(InstantiationException e1) 
			{
				e1.printStackTrace();
			} 
			catch(IllegalAccessException e1) 
			{
				e1.printStackTrace();
			} 
			catch(UnsupportedLookAndFeelException e1) 
			{
				e1.printStackTrace();
			}
		}

  	// ===================================================================
  	// Verification LICENCE
  	// ===================================================================
		if(CL_RegistryUser.getName().equals("") == false)
		{
			// cal holds the current time, and cal2 will hold the last check date taken from BASE.
			Calendar cal  = Calendar.getInstance();   // aujourd'hui
			Calendar cal2 = Calendar.getInstance();   // aujourd'hui
			cal.setTime(new Date());
	
			try
			{
				// Verification de la licence par internet au plus une fois par jour
				cal2.setTime(DATEFORMATyyyyMMdd.parse(CL_Crypto.decr(CL_Parameters.get("BASE"), 29)));
				cal2.add(Calendar.DAY_OF_YEAR, 1);   // 1 jour
				if(cal2.getTime().before(cal.getTime()))
				{
					CL_IP2.verify(CL_RegistryUser.getName(), CL_RegistryUser.getLicence());
					// When offline, the total grace period is 30 days from the stored date.
					// Example: with a date 35 days ago, 1 + 29 days is still before now, so the
					// program exits; with a date 10 days ago, it continues.
					if(CL_IP2.isNotConnected())
					{
						cal2.add(Calendar.DAY_OF_YEAR, 29);  // 29 jours
						if(cal2.getTime().before(cal.getTime()))
						{
							JOptionPane.showMessageDialog(null, CL_AWT.createLabel("LICENCE VERIFICATION. CONNECTION INTERNET REQUIRED !"), "FlowMemo", JOptionPane.INFORMATION_MESSAGE);
							System.exit(0);
						}
					}
					else if(CL_IP2.isExpired())
					{
						// When the licence has expired or been rejected, the registry keys are
						// reset before exiting.
						CL_RegistryUser.resetKEYS();
						javax.swing.JOptionPane.showMessageDialog(null, CL_AWT.createLabel("LICENCE - EXPIRED !"), "FlowMemo", JOptionPane.ERROR_MESSAGE);
						System.exit(0);
					}
					else if(CL_IP2.isNotOK())
					{
						CL_RegistryUser.resetKEYS();
						JOptionPane.showMessageDialog(null, CL_AWT.createLabel("LICENCE UNINSTALLED BY INTERNET !"), "FlowMemo", JOptionPane.INFORMATION_MESSAGE);
						System.exit(0);
					}
					else if(CL_IP2.isOK())
					{
						// Ajustement de la date de la BASE
						CL_Parameters.set("BASE", CL_Crypto.cr("" + CL_Dateformat.getyyyyMMdd().format(cal.getTime()), 29));
					}
	
				}
				else // Verification de la manipulation de l horloge
				{
					// cal2 ends up 30 days before the stored date. Example: a stored date 40 days
					// in the future leaves cal2 10 days ahead of now, so BASE is reset to the
					// fixed literal and the next start runs the online check.
					cal2.add(Calendar.DAY_OF_YEAR, -31);   // On recule 31 jours
					if(cal2.getTime().after(cal.getTime()))
					{
						// Preparation reinitialisation aux normes actuelles
						CL_Parameters.set("BASE", CL_Crypto.cr("20000101", 29));
					}
				}
			}
			catch (ParseException e)
			{
				// Preparation reinitialisation aux normes actuelles
				CL_Parameters.set("BASE", CL_Crypto.cr("20000101", 29));
	
				// A BASE that cannot be parsed is reset to the same literal, and the program exits
				// after the message.
				JOptionPane.showMessageDialog(null, CL_AWT.createLabel("LICENCE VERIFICATION. CONNECTION INTERNET REQUIRED !"), "FlowMemo", JOptionPane.INFORMATION_MESSAGE);
				System.exit(0);
			}
		}

		
  	// ===================================================================
  	// Verification si pirates
  	// ===================================================================
  	if(Boolean.parseBoolean(CL_Parameters.get("TRYS")))
		{
			CL_PiratesDlg piratesDlg = new CL_PiratesDlg();
			piratesDlg.setVisible(true);

  		try
  		{
  			Thread.sleep(30000);
  		}
  		catch(InterruptedException e)
			{
  		}

  		piratesDlg.setVisible(false);
			System.exit(0);
		}

  	// ===================================================================
  	// Affichage SPLASHSCREEN
  	// ===================================================================
    CL_SplashScreen f = new CL_SplashScreen();
    f.setUndecorated(true);
    f.positionAtCenter(1, 1);
    f.setVisible(true);
		
    // The splash image loads on its own thread while this thread waits a fixed 3 seconds; the
    // splash is hidden after that whether or not the image has loaded.
    CL_AsyncImageLoader loader = new CL_AsyncImageLoader(f, CL_Path.getDefault() + "Images/splashimage.gif");
    loader.start();
    
  	try
  	{
  		Thread.sleep(3000);
  	}
  	catch (InterruptedException e)
		{
  		e.printStackTrace();
  	}
  	
  	f.setVisible(false);

  	// ===========================================
  	// Telechargements automatiques tous les 30 jours
  	// ===========================================
  	try
		{
    	Calendar cal  = Calendar.getInstance();   // aujourd'hui
    	// An update thread starts once 30 days have passed since the stored date, and today is
    	// then saved. Example: a stored date 31 days ago plus 30 days is before now, so the thread
    	// starts.
    	cal.setTime(DATEFORMATyyyyMMdd.parse(CL_Parameters.get("AUTOMATICDOWNLOAD")));
    	cal.add(Calendar.DAY_OF_YEAR, 30);  // 30 jours
    	if(cal.getTime().before(new Date()))
			{
    		new CL_AutomaticUpgradeThread(true);
    		CL_Parameters.set("AUTOMATICDOWNLOAD", DATEFORMATyyyyMMdd.format(new Date()));
			}
		}
  	catch(Exception e)
		{
  		// Cas d'absence du parametre
  		CL_Parameters.set("AUTOMATICDOWNLOAD", DATEFORMATyyyyMMdd.format(new Date()));
		}

  	// ===========================================
  	// Premier demarrage
  	// ===========================================
  	if(Boolean.parseBoolean(CL_Parameters.get("FIRSTSTART")) == true)
  	{
  		CL_StartLangDialog startDlg = new CL_StartLangDialog(this);
  		startDlg.setVisible(true);
  	}
  	else
  	{
  		start();
  	}
	}
	
	/**
	 * Reads LANG again, so a value stored between initialize and this call is used. It then
	 * creates the shared controller and hands it to the licence dialog.
	 */
	public void start()
	{
		// Indique sur la GUI la langue par defaut
		m_sLang  = CL_Parameters.get("LANG");
		
  	// On cree le controller de l'application
  	m_controller = new CL_Controller(this);
  	// The controller must exist before this dialog, because it is passed to the dialog's
  	// constructor.
  	CL_LicenceDialog ls = new CL_LicenceDialog(m_controller);
  	ls.start();
	}
	
	
	
	/**
	 * Retourne le controller de l'application
	 * @return
	 * 				Le controller de l'application
	 */
	public CL_Controller getController()
	{
		return m_controller;
	}

	// ********************************************
	// * L'application demarre ici                *
	// ********************************************
	public static void main(String[] args) 
	{
		// Only an argument count of exactly one changes DEFAULT_JAR; with no arguments or with two
		// or more, the working directory is kept.
		if(args.length == 1)
		{
			DEFAULT_JAR = args[0];
		}

		CL_Application theApp = new CL_Application();
		theApp.initialize();
	}
}
