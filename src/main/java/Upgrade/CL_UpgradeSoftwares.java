package Upgrade;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * <p>This class compares the version found on the update server with the running version</p>
 */
public class CL_UpgradeSoftwares
{
	/**
	 * Version read in the last downloaded version file ("" when none could be read)
	 */
	public static String VERSIONUPGRADE = "";

	/**
	 * Reads the version on the first line of the downloaded file and compares it with the current one
	 * Versions are compared part by part (2024.0.10 is higher than 2024.0.9)
	 * @param _path Local path of the downloaded version file
	 * @param _current Version of the running software
	 * @return True if the downloaded version is higher, false otherwise or if the file cannot be read
	 */
	public static boolean versionIsHigher(String _path, String _current)
	{
		VERSIONUPGRADE = "";
		BufferedReader br = null;
		try
		{
			br = new BufferedReader(new FileReader(_path));
			String line = br.readLine();
			if (line == null)
			{
				return false;
			}
			VERSIONUPGRADE = line.trim();

			String[] newParts = VERSIONUPGRADE.split("\\.");
			String[] curParts = _current.trim().split("\\.");
			int n = Math.max(newParts.length, curParts.length);
			for (int i = 0; i < n; i++)
			{
				// A missing part counts as 0 (2024.1 == 2024.1.0)
				long lNew = (i < newParts.length) ? Long.parseLong(newParts[i].trim()) : 0;
				long lCur = (i < curParts.length) ? Long.parseLong(curParts[i].trim()) : 0;
				if (lNew != lCur)
				{
					return (lNew > lCur);
				}
			}
			return false;
		}
		catch (Exception e) // Fichier illisible ou version non numerique
		{
			return false;
		}
		finally
		{
			if (br != null) try
			{
				br.close();
			}
			catch (Exception e)
			{

			}
		}
	}
}
