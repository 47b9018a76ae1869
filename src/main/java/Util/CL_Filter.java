package Util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * <p>File filter of a JFileChooser: folders and the files of one extension
 */
public class CL_Filter extends FileFilter
{
	private String m_sExtension = null;
	private String m_sDescription = null;

	/**
	 * @param _sExtension Extension accepted, without the dot ("pdf")
	 * @param _sDescription Text shown in the file chooser
	 */
	public CL_Filter(String _sExtension, String _sDescription)
	{
		m_sExtension = _sExtension;
		m_sDescription = _sDescription;
	}

	public boolean accept(File _f)
	{
		if (_f.isDirectory())
		{
			return true;
		}
		String s = CL_File.getExtension(_f);
		return s != null && s.equals(m_sExtension.toLowerCase());
	}

	public String getDescription()
	{
		return m_sDescription;
	}
}
