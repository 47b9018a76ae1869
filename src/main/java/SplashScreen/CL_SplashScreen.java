/*
 * Shows a decorated, non-resizable window that paints a shared static splash image and, over it,
 * the part of VERSION before its first dot. Nothing is drawn until imageLoaded is true, so
 * splashImage must be assigned first. positionAtCenter sizes and centers the window on screen.
 */
package SplashScreen;

import Constants.CL_Constants;

import Util.CL_Path;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.JFrame;

public class CL_SplashScreen extends JFrame implements CL_Constants
{
    
    
    
    /**
     * Automatic serial id for Java Serializable
     */
    private static final long serialVersionUID = -5734243938589578280L;
    
    public static Image splashImage = null;
    /**
     * Static, so it is shared by every instance; paint reads splashImage only while this is true.
     */
    public static boolean imageLoaded = false;
    
    
    
    
    public CL_SplashScreen()
    {
        setTitle("FlowMemo");                
        setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));    
        
        setUndecorated(false);
        setResizable(false);
        
        // Repaints on both focus gain and loss so the image and version text are redrawn.
        addWindowFocusListener(new WindowFocusListener()
        {
            public void windowGainedFocus(WindowEvent e)
            {
                repaint();
            }
            
            public void windowLostFocus(WindowEvent e)
            {
                repaint();
            }
        });
        
    }
    
    public void paint(Graphics g)
    {
        if (imageLoaded)
        {
            g.drawImage(splashImage, 0, 0, null);
            g.setColor(Color.GRAY);
            g.setFont(FONT_ARIAL_PLAIN_62);
            // Text before the first dot, e.g. "3.2" gives "3", is drawn at y = height/2 + 50, so a
            // 300-pixel-high image puts it at y 200. VERSION must contain a dot or substring
            // throws.
            g.drawString(VERSION.substring(0,VERSION.indexOf(".")), 25, ((splashImage.getHeight(null)/2) + 20) + 30);
        }        
    }
    
    public void positionAtCenter(int width,int height)
    {
        // Integer-division centering: a 1920x1080 screen with width 400 and height 300 gives x
        // 760, y 390.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        
        //set the window at the center of the screen.
        setBounds((screenSize.width  - width)  / 2,
                  (screenSize.height - height) / 2,
                  width,
                  height);
                
    }
    
    /**
     * Override default update, calls paint instead
     */
    public void update(Graphics g)
    {        
        paint(g); 
    } 
    
    
    
    
    
}
