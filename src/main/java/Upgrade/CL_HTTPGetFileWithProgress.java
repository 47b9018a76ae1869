package Upgrade;

import Application.CL_Application;

import Constants.CL_Constants;

import java.awt.Desktop;
import java.awt.Dimension;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.JDialog;
import javax.swing.JProgressBar;

/**
 * <p>This class allows to download in Http a file</p>
 * This class displays a panel which shows percentage of download
 */
public class CL_HTTPGetFileWithProgress implements CL_Constants
{
	/**
	 * Http Fetch command
	 * Get a file from a distant HTTP server and copy it in local computer
	 * A JDialog is opened and a JProgressBar is shown to know status of download
	 * On error, the downloads web page is opened in the browser
	 * @param address URL of server and path of the file
	 * @param localFileName Local Path and name of file (C:/movies.png for example)
	 * @return False if error was detected, True for success
	 */
	public static boolean getFile(String address, String localFileName)
	{
		boolean bOK = true;
		URLConnection conn = null;
		InputStream in = null;
		BufferedOutputStream bos = null;
		FileOutputStream fos = null;

		JDialog jd = new JDialog();
		jd.setTitle("FlowMemo");
		JProgressBar pb = new JProgressBar(0, 100);
		pb.setPreferredSize(new Dimension(200, 30));
		jd.add(pb);
		jd.pack();
		jd.setLocationRelativeTo(null);
		jd.setResizable(false);
		jd.setVisible(true);
		try
		{
			URL url = new URL(address);
			conn = url.openConnection();
			in = conn.getInputStream();
			fos = new FileOutputStream(localFileName);
			bos = new BufferedOutputStream(fos);

			double dLenght = conn.getContentLength();
			double dRead = 0;

			// Now fetch the data
			byte[] buffer = new byte[1024];
			int numRead;

			pb.setValue(0);

			while ((numRead = in.read(buffer)) !=-1)
			{
				bos.write(buffer, 0, numRead);
				dRead = dRead + numRead;
				pb.setValue((int) ((dRead / dLenght) * 100));
			}
		}
		catch (Exception e)
		{
			bOK = false;
			if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
			{
				try
				{
					Desktop.getDesktop().browse(new URI("http://vendor.example/downloads.aspx?LANGUAGE=" + CL_Application.m_sLang));
				}
				catch (IOException e1)
				{
					e1.printStackTrace();
				}
				catch (URISyntaxException e1)
				{
					e1.printStackTrace();
				}
			}
		}
		finally // close files in any case
		{
			if (in != null) try
			{
				in.close();
			}
			catch (Exception e)
			{

			}
			in = null;
			if (bos != null) try
			{
				bos.close();
			}
			catch (Exception e)
			{

			}
			bos = null;
			if (fos != null) try
			{
				fos.close();
			}
			catch (Exception e)
			{

			}
			fos = null;
			jd.dispose();
		}
		return (bOK);
	}
}
