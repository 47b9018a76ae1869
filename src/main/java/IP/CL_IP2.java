package IP;

import Constants.CL_Constants;

import Licence.CL_RegistryUser;

/**
 * Verification en ligne (une fois par jour) d'une copie enregistree, aupres du serveur de
 * licences (URL_INSTALL + "ACTION=VERIFY&...").
 * <p>Reponse du serveur, une ligne : STATUS=OK, STATUS=EXPIRED ou STATUS=NOTOK. Sans reponse :
 * isNotConnected() ; tout autre texte : isNotOK().
 */
public class CL_IP2 implements CL_Constants
{
	private static final int NOTCONNECTED = 0;
	private static final int OK           = 1;
	private static final int EXPIRED      = 2;
	private static final int NOTOK        = 3;

	private static int m_iStatus = NOTCONNECTED;

	public static void verify(String _sName, String _sLicence)
	{
		m_iStatus = NOTCONNECTED;

		String sLine = null;
		try
		{
			sLine = CL_IP.getLine(URL_INSTALL + "ACTION=VERIFY&NAME=" + CL_IP.enc(_sName) + "&LICENCE=" + CL_IP.enc(_sLicence) + "&ID=" + CL_IP.enc(CL_RegistryUser.getLocalHostName()));
		}
		catch(Exception e)
		{
		}

		if(sLine == null)
		{
			m_iStatus = NOTCONNECTED;
		}
		else if(sLine.equals("STATUS=OK"))
		{
			m_iStatus = OK;
		}
		else if(sLine.equals("STATUS=EXPIRED"))
		{
			m_iStatus = EXPIRED;
		}
		else
		{
			m_iStatus = NOTOK;
		}
	}

	public static boolean isNotConnected()
	{
		return m_iStatus == NOTCONNECTED;
	}

	public static boolean isOK()
	{
		return m_iStatus == OK;
	}

	public static boolean isExpired()
	{
		return m_iStatus == EXPIRED;
	}

	public static boolean isNotOK()
	{
		return m_iStatus == NOTOK;
	}
}
