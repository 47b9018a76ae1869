package Util;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * <p>Open dialogs choosing a folder or a file
 */
public class CL_OptionOpenPane
{
	/**
	 * Lets the user choose a folder
	 *
	 * @param _parent Window over which the dialog is shown, null for the screen
	 * @param _fc File chooser to use
	 * @param _sTitle Title of the dialog
	 * @param _sApprove Text of the approve button
	 * @param _fStart Folder selected when the dialog opens
	 *
	 * @return The chosen folder, null on cancel
	 */
	public static File showOpenDialogDirectory(Component _parent, JFileChooser _fc, String _sTitle, String _sApprove, File _fStart)
	{
		_fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		// Opens on the folder above, with the start folder selected: approving at once gives it back
		_fc.setSelectedFile(_fStart);
		return show(_parent, _fc, _sTitle, _sApprove);
	}

	/**
	 * Lets the user choose a file
	 *
	 * @param _parent Window over which the dialog is shown, null for the screen
	 * @param _fc File chooser to use
	 * @param _sTitle Title of the dialog
	 * @param _sApprove Text of the approve button
	 * @param _fStart Folder shown when the dialog opens, or a file to select in its folder
	 *
	 * @return The chosen file, null on cancel
	 */
	public static File showOpenDialogFile(Component _parent, JFileChooser _fc, String _sTitle, String _sApprove, File _fStart)
	{
		_fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		if (_fStart.isDirectory())
		{
			_fc.setCurrentDirectory(_fStart);
		}
		else
		{
			_fc.setSelectedFile(_fStart);
		}
		return show(_parent, _fc, _sTitle, _sApprove);
	}

	private static File show(Component _parent, JFileChooser _fc, String _sTitle, String _sApprove)
	{
		_fc.setDialogTitle(_sTitle);
		if (_fc.showDialog(_parent, _sApprove) == JFileChooser.APPROVE_OPTION)
		{
			return _fc.getSelectedFile();
		}
		return null;
	}
}
