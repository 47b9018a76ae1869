package Util;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * <p>Functions on files
 */
public class CL_File
{
	/**
	 * Copies a file, the target is replaced if it exists
	 *
	 * @param _fSource File to copy
	 * @param _fTarget Copy to write
	 *
	 * Callers use it outside of any try block (even in catch blocks): a failed copy leaves the
	 * target as it was and is only reported on the console.
	 */
	public static void copy(File _fSource, File _fTarget)
	{
		try
		{
			Files.copy(_fSource.toPath(), _fTarget.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		catch (IOException e)
		{
			System.err.println(e);
		}
	}

	/**
	 * Copies a file only where the target does not exist, in one step with that check, so that
	 * of two callers only one makes the copy
	 *
	 * @param _fSource File to copy
	 * @param _fTarget Copy to write
	 *
	 * @return false if the target exists. Any other failure is only reported on the console, as
	 * by copy(), and gives true.
	 */
	public static boolean copyNew(File _fSource, File _fTarget)
	{
		try
		{
			Files.copy(_fSource.toPath(), _fTarget.toPath());
		}
		catch (FileAlreadyExistsException e)
		{
			return false;
		}
		catch (IOException e)
		{
			System.err.println(e);
		}
		return true;
	}

	/**
	 * Extension of a file name
	 *
	 * @param _f File
	 *
	 * @return The lower-case text after the last dot of the name, null if there is none
	 */
	public static String getExtension(File _f)
	{
		String s = _f.getName();
		int i = s.lastIndexOf('.');
		if (i > 0 && i < s.length() - 1)
		{
			return s.substring(i + 1).toLowerCase();
		}
		return null;
	}
}
