package Util;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * <p>Message and confirm boxes (JOptionPane underneath)
 */
public class CL_OptionPane
{
	/**
	 * @param _parent Window over which the box is shown, null for the screen
	 * @param _message Text or component to show
	 * @param _sTitle Title of the box
	 * @param _iType Type of message (JOptionPane.ERROR_MESSAGE, INFORMATION_MESSAGE...)
	 */
	public static void showMessageDialog(Component _parent, Object _message, String _sTitle, int _iType)
	{
		JOptionPane.showMessageDialog(_parent, _message, _sTitle, _iType);
	}

	/**
	 * @param _parent Window over which the box is shown, null for the screen
	 * @param _message Text or component to show
	 * @param _sTitle Title of the box
	 * @param _iOption Buttons shown (JOptionPane.YES_NO_OPTION...)
	 *
	 * @return The answer (JOptionPane.YES_OPTION, NO_OPTION, CLOSED_OPTION...)
	 */
	public static int showConfirmDialog(Component _parent, Object _message, String _sTitle, int _iOption)
	{
		return JOptionPane.showConfirmDialog(_parent, _message, _sTitle, _iOption);
	}
}
