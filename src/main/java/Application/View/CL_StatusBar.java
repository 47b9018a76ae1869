/*
 * Panel showing one label holding translation 7 in the application's current language, looked up
 * once at construction.
 */
package Application.View;

import Application.CL_Application;
import Application.Model.CL_Translations;

import Util.CL_AWT;

import javax.swing.JPanel;

public class CL_StatusBar extends JPanel
{
	private static final long serialVersionUID = -855652165993472150L;

	/**************************************
	 * constructeur
	 */
	public CL_StatusBar()
	{
		add(CL_AWT.createLabel(CL_Translations.translateByID(7, CL_Application.m_sLang)));
	}
}
