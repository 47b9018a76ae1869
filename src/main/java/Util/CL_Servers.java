package Util;

import java.util.Random;

/**
 * <p>This class gives the download servers of the vendor</p>
 */
public class CL_Servers
{
	/**
	 * Download servers (host names only)
	 */
	private static final String[] SERVERS = { "download1.vendor.example", "download2.vendor.example" };

	private static final Random m_random = new Random();

	/**
	 * Picks one download server at random, to share the load between them
	 * @return Host name of a download server
	 */
	public static String getRandomServer()
	{
		return SERVERS[m_random.nextInt(SERVERS.length)];
	}
}
