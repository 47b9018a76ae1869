package Util;

import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * Adresse materielle de cette machine.
 */
public class CL_Mac
{
	/**
	 * @return La premiere adresse materielle hors boucle locale, en hexadecimal majuscule sans
	 * 				separateur, "" s'il n'y en a pas.
	 */
	public static String getMacAddress()
	{
		try
		{
			Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
			while(en != null && en.hasMoreElements())
			{
				NetworkInterface ni = en.nextElement();
				if(ni.isLoopback())
				{
					continue;
				}

				byte[] mac = ni.getHardwareAddress();
				if(mac != null && mac.length > 0)
				{
					StringBuffer sb = new StringBuffer();
					for(int i = 0; i < mac.length; i++)
					{
						sb.append(String.format("%02X", mac[i]));
					}
					return sb.toString();
				}
			}
		}
		catch(Exception e)
		{
		}
		return "";
	}
}
