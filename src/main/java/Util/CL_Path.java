package Util;

import Application.CL_Application;

import java.io.File;

/**
 * <p>Install folder of the program
 */
public class CL_Path
{
	/**
	 * Install folder, computed from CL_Application.DEFAULT_JAR at each call (the first argument
	 * of the program may change it after the class is loaded).
	 *
	 * @return The absolute path of the install folder, always ending with a separator
	 */
	public static String getDefault()
	{
		String s = new File(CL_Application.DEFAULT_JAR).getAbsolutePath();
		if (!s.endsWith(File.separator))
		{
			s = s + File.separator;
		}
		return s;
	}
}
