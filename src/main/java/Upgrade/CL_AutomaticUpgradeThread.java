package Upgrade;

import Application.CL_Application;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_OptionPane;
import Util.CL_Path;
import Util.CL_Servers;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

/**
 * <p>Thread checking whether a newer version is available.
 * If the user accepts, the installer is downloaded and opened, then the software exits</p>
 */
public class CL_AutomaticUpgradeThread extends Thread implements CL_Constants
{
	boolean isAutomatic = false;

	String URL_AUTO_UPGRADE_WIN = "https://" + CL_Servers.getRandomServer() + "/DOWNLOADS/" + SOFTWARE.toLowerCase() + "_win32_setup.exe";
	String PATH_AUTO_UPGRADE_WIN = CL_Path.getDefault() + "Upgrade/" + SOFTWARE.toLowerCase() + "_win32_setup.exe";

	String URL_AUTO_UPGRADE_OTHER = "https://" + CL_Servers.getRandomServer() + "/DOWNLOADS/" + "java_" + SOFTWARE.toLowerCase() + "_install.jar";
	String PATH_AUTO_UPGRADE_OTHER = CL_Path.getDefault() + "Upgrade/" + "java_" + SOFTWARE.toLowerCase() + "_install.jar";

	/**
	 * This constructor starts a Thread to download and execute a new client if available
	 * @param _isAutomatic True for the automatic workflow, false for the manual workflow (a message is then shown when no upgrade is available)
	 */
	public CL_AutomaticUpgradeThread(boolean _isAutomatic)
	{
		isAutomatic = _isAutomatic;
		start();
	}

	/**
	 * Method by Thread to execute code and show the client allows to upgrade
	 */
	public void run()
	{
		if (CL_HTTPGetFile.getFile(URL_UPGRADE, PATH_UPGRADE))
		{
			if (CL_UpgradeSoftwares.versionIsHigher(PATH_UPGRADE, VERSION))
			{
				int n = CL_OptionPane.showConfirmDialog(CL_Application.m_controller, CL_Translations.translateByID(70, CL_Application.m_sLang), SOFTWARE + " " + CL_UpgradeSoftwares.VERSIONUPGRADE, JOptionPane.YES_NO_OPTION);
				if (n == JOptionPane.YES_OPTION)
				{
					if (System.getProperty("os.name").toLowerCase().contains("win"))
					{
						if (CL_HTTPGetFileWithProgress.getFile(URL_AUTO_UPGRADE_WIN, PATH_AUTO_UPGRADE_WIN))
						{
							CL_Parameters.set("AUTOMATICVERSION", CL_UpgradeSoftwares.VERSIONUPGRADE);
							try
							{
								if (Desktop.getDesktop().isSupported(Desktop.Action.OPEN))
								{
									try
									{
										Desktop.getDesktop().open(new File(PATH_AUTO_UPGRADE_WIN));
									}
									catch (IOException e1)
									{
										e1.printStackTrace();
									}
								}
								System.exit(0);
							}
							catch (Exception e)
							{
								// No desktop to open the installer: it stays downloaded, and the
								// program ends all the same.
								e.printStackTrace();
								System.exit(0);
							}
						}
					}
					else
					{
						if (CL_HTTPGetFileWithProgress.getFile(URL_AUTO_UPGRADE_OTHER, PATH_AUTO_UPGRADE_OTHER))
						{
							CL_Parameters.set("AUTOMATICVERSION", CL_UpgradeSoftwares.VERSIONUPGRADE);
							try
							{
								if (Desktop.getDesktop().isSupported(Desktop.Action.OPEN))
								{
									try
									{
										Desktop.getDesktop().open(new File(PATH_AUTO_UPGRADE_OTHER));
									}
									catch (IOException e1)
									{
										e1.printStackTrace();
									}
								}
								System.exit(0);
							}
							catch (Exception e)
							{
								// No desktop to open the installer: it stays downloaded, and the
								// program ends all the same.
								e.printStackTrace();
								System.exit(0);
							}
						}
					}
				}
			}
			else // No new version available
			{
				if (!isAutomatic) // Only if the workflow is not automatic but manual
				{
					CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(44, CL_Application.m_sLang)), "FlowMemo", JOptionPane.ERROR_MESSAGE);
				}
			}
		}
	}
}
