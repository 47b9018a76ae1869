package Upgrade;

import Constants.CL_Constants;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * <p>This class allows to download in Http a file</p>
 * Nothing is displayed : used by the automatic check which runs quietly
 */
public class CL_HTTPGetFile implements CL_Constants
{
	/**
	 * Http Fetch command
	 * Get a file from a distant HTTP server and copy it in local computer
	 * No dialog, no message : errors only give false
	 * @param address URL of server and path of the file
	 * @param localFileName Local Path and name of file (C:/movies.png for example)
	 * @return False if error was detected, True for success
	 */
	public static boolean getFile(String address, String localFileName)
	{
		try (InputStream in = new URL(address).openStream())
		{
			Files.copy(in, Paths.get(localFileName), StandardCopyOption.REPLACE_EXISTING);
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}
}
