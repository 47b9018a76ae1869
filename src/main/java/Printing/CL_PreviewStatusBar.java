/*
 * Panel holding one label whose text is looked up by translation ID 7 in the application's current
 * language.
 */
package Printing;

import Application.CL_Application;
import Application.Model.CL_Translations;

import Util.CL_AWT;

import javax.swing.JPanel;

public class CL_PreviewStatusBar extends JPanel{
    
    private static final long serialVersionUID = -855652165993472150L;

    
    public CL_PreviewStatusBar()
    {
        add(CL_AWT.createLabel(CL_Translations.translateByID(7, CL_Application.m_sLang)));
    }
    
}
