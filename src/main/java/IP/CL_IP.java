package IP;

import Constants.CL_Constants;

import Licence.CL_RegistryUser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Enregistrement de cette installation aupres du serveur de licences (URL_INSTALL).
 * <p>Reponse du serveur, une ligne : COUNT=&lt;int&gt;;MAX=&lt;int&gt;. Sans reponse ou avec
 * une reponse illisible, le compte vaut 9999 et le maximum 0.
 */
public class CL_IP implements CL_Constants
{
	private static int m_iCount = 9999;
	private static int m_iMax   = 0;

	/**
	 * Demande au serveur d'enregistrer le nom, la licence et l'identifiant de cette machine.
	 */
	public static void install(String _sName, String _sLicence)
	{
		m_iCount = 9999;
		m_iMax   = 0;

		try
		{
			String sLine = getLine(URL_INSTALL + "NAME=" + enc(_sName) + "&LICENCE=" + enc(_sLicence) + "&ID=" + enc(CL_RegistryUser.getLocalHostName()));
			if(sLine == null)
			{
				return;
			}

			int iCount = -1;
			int iMax   = -1;
			boolean isCount = false;
			boolean isMax   = false;
			String[] parts = sLine.split(";");
			for(int i = 0; i < parts.length; i++)
			{
				String s = parts[i].trim();
				if(s.startsWith("COUNT="))
				{
					iCount  = Integer.parseInt(s.substring(6).trim());
					isCount = true;
				}
				else if(s.startsWith("MAX="))
				{
					iMax  = Integer.parseInt(s.substring(4).trim());
					isMax = true;
				}
			}

			if(isCount && isMax)
			{
				m_iCount = iCount;
				m_iMax   = iMax;
			}
		}
		catch(Exception e)
		{
			// Reponse illisible : on garde 9999 / 0
		}
	}

	public static int getCount()
	{
		return m_iCount;
	}

	public static int getMax()
	{
		return m_iMax;
	}

	static String enc(String _s) throws Exception
	{
		return URLEncoder.encode(_s == null ? "" : _s, "UTF-8");
	}

	/**
	 * GET de l'adresse, premiere ligne de la reponse (sans espaces autour), null sans reponse.
	 */
	static String getLine(String _sUrl)
	{
		HttpURLConnection con = null;
		BufferedReader br = null;
		try
		{
			con = (HttpURLConnection) new URL(_sUrl).openConnection();
			con.setRequestMethod("GET");
			con.setConnectTimeout(10000);
			con.setReadTimeout(10000);
			con.setUseCaches(false);

			br = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
			String sLine = br.readLine();
			return sLine == null ? "" : sLine.trim();
		}
		catch(Exception e)
		{
			return null;
		}
		finally
		{
			if(br != null)
			{
				try { br.close(); } catch(Exception e2) {}
			}
			if(con != null)
			{
				con.disconnect();
			}
		}
	}
}
