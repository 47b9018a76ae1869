package SplashScreen;

import java.awt.Image;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

/**
 * Loads the splash image outside the event thread, then gives it to the splash screen: the window
 * takes the image's size, centered on the screen, and is painted again. Until then the splash
 * screen paints nothing (imageLoaded is false).
 */
public class CL_AsyncImageLoader extends Thread
{
	private CL_SplashScreen m_splash = null;
	private String          m_sPath  = null;

	public CL_AsyncImageLoader(CL_SplashScreen _splash, String _sPath)
	{
		m_splash = _splash;
		m_sPath  = _sPath;
	}

	public void run()
	{
		final Image img;
		try
		{
			img = ImageIO.read(new File(m_sPath));
		}
		catch (IOException e)
		{
			// Pas d'image : le splash reste vide
			return;
		}
		if (img == null)
			return;

		// Image, taille et dessin dans le thread de Swing, celui qui appelle paint
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				CL_SplashScreen.splashImage = img;
				CL_SplashScreen.imageLoaded = true;
				m_splash.positionAtCenter(img.getWidth(null), img.getHeight(null));
				m_splash.repaint();
			}
		});
	}
}
