package Util;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JFileChooser;

/**
 * <p>Save dialog with file filters
 */
public class CL_OptionSavePane
{
	/**
	 * Lets the user choose the file to write. The file is given back as typed: the callers
	 * read its extension to pick the format (no extension means HTML).
	 *
	 * @param _parent Window over which the dialog is shown, null for the screen
	 * @param _fc File chooser to use
	 * @param _alFilters Filters offered, the first one is selected
	 * @param _sTitle Title of the dialog
	 * @param _sApprove Text of the approve button
	 * @param _fStart Folder shown when the dialog opens, or the last file written (selected in its folder)
	 *
	 * @return The chosen file, null on cancel
	 */
	public static File showSaveDialogFileWithFilters(Component _parent, JFileChooser _fc, ArrayList<CL_Filter> _alFilters, String _sTitle, String _sApprove, File _fStart)
	{
		_fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		_fc.setAcceptAllFileFilterUsed(false);
		for (int i = 0; i < _alFilters.size(); i++)
		{
			_fc.addChoosableFileFilter(_alFilters.get(i));
		}
		if (_alFilters.size() > 0)
		{
			_fc.setFileFilter(_alFilters.get(0));
		}
		if (_fStart.isDirectory())
		{
			_fc.setCurrentDirectory(_fStart);
		}
		else
		{
			_fc.setSelectedFile(_fStart);
		}
		_fc.setDialogTitle(_sTitle);
		// The type first: setting it clears the approve text
		_fc.setDialogType(JFileChooser.SAVE_DIALOG);
		_fc.setApproveButtonText(_sApprove);
		if (_fc.showDialog(_parent, null) == JFileChooser.APPROVE_OPTION)
		{
			return _fc.getSelectedFile();
		}
		return null;
	}
}
