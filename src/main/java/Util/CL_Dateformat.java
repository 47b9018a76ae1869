package Util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * <p>Date formats, a new one at each call (a SimpleDateFormat is not safe between threads)
 */
public class CL_Dateformat
{
	/**
	 * @return The format of the stored memo dates, "dd/MM/yyyy HH:mm:ss"
	 */
	public static DateFormat getddMMyyyyHHmmss()
	{
		return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
	}

	/**
	 * @return The format "yyyyMMdd"
	 */
	public static DateFormat getyyyyMMdd()
	{
		return new SimpleDateFormat("yyyyMMdd");
	}
}
