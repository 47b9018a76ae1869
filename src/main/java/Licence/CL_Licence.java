package Licence;

import Application.CL_Application;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_OptionPane;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Controle local de la forme d'un couple nom / licence. L'acceptation elle-meme revient au
 * serveur de licences (CL_IP).
 */
public class CL_Licence implements CL_Constants
{
	/**
	 * Le nom commence par PREFIX1 suivi du code de limite lu par CL_RegistryUser.verifyKEYS aux
	 * caracteres 2-3 : "SI", "EN", ou des chiffres jusqu'a un '-'. La licence n'est pas vide.
	 *
	 * @param _parent	Composant sur lequel afficher la raison du refus, ou null pour ne rien afficher
	 * @param _sName		Nom enregistre
	 * @param _sLicence	Cle de licence
	 * @return true si le couple a la forme attendue
	 */
	public static boolean controlLicence(Component _parent, String _sName, String _sLicence)
	{
		if(!isNameOK(_sName))
		{
			showMessage(_parent, 131); // Nom invalide
			return false;
		}

		if(_sLicence == null || _sLicence.trim().equals(""))
		{
			showMessage(_parent, 132); // Licence vide
			return false;
		}

		return true;
	}

	private static boolean isNameOK(String _sName)
	{
		if(_sName == null || !_sName.startsWith(PREFIX1) || _sName.length() < 4)
		{
			return false;
		}

		String sCode = _sName.substring(2, 4);
		if(sCode.equals("SI") || sCode.equals("EN"))
		{
			return true;
		}

		// Limite numerique : des chiffres de l'index 2 jusqu'au premier '-'
		int iDash = _sName.indexOf("-");
		if(iDash <= 2)
		{
			return false;
		}

		String sLimit = _sName.substring(2, iDash);
		for(int i = 0; i < sLimit.length(); i++)
		{
			if(sLimit.charAt(i) < '0' || sLimit.charAt(i) > '9')
			{
				return false;
			}
		}

		try
		{
			Integer.parseInt(sLimit);
		}
		catch(NumberFormatException e)
		{
			return false;
		}

		return true;
	}

	private static void showMessage(Component _parent, int _iID)
	{
		if(_parent != null)
		{
			CL_OptionPane.showMessageDialog(_parent, CL_AWT.createLabel(CL_Translations.translateByID(_iID, CL_Application.m_sLang)), "FlowMemo", JOptionPane.ERROR_MESSAGE);
		}
	}
}
