package Pirates;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Window shown when this copy is blocked (TRYS true): not modal, the caller shows it, waits 30 seconds,
 * hides it and ends the program. The close button does nothing during the wait.
 */
public class CL_PiratesDlg extends JDialog implements CL_Constants
{
	private static final long serialVersionUID = -2918466409123655713L;

	public CL_PiratesDlg()
	{
		super();

		setTitle(SOFTWARE);
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/flowmemo.gif"));
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);

		JLabel img = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/notok.gif")));
		img.setPreferredSize(new Dimension(100, 100));
		getContentPane().add(img, BorderLayout.WEST);

		JPanel pnlC = new JPanel(new GridLayout(3, 1, 3, 3));
		pnlC.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		pnlC.add(CL_AWT.createLabelB("THIS COPY OF " + SOFTWARE.toUpperCase() + " IS BLOCKED !"));
		pnlC.add(CL_AWT.createLabel("ITS REGISTERED NAME IS ON THE LIST OF PIRATED LICENCES."));
		pnlC.add(CL_AWT.createLabel("THE APPLICATION WILL CLOSE IN 30 SECONDS."));
		getContentPane().add(pnlC, BorderLayout.CENTER);

		pack();
		setLocationRelativeTo(null);
		setResizable(false);
	}
}
