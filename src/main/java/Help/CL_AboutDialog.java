package Help;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Licence.CL_RegistryUser;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Modal About box: software name, version and the licence state. Built once by the controller,
 * initialize() refreshes the licence line before each display (the licence step runs after the
 * controller is built, and a registration can happen while the program runs).
 */
public class CL_AboutDialog extends JDialog implements CL_Constants, ActionListener
{
	private static final long serialVersionUID = 6120953460783517402L;

	private JButton m_btnOK      = null;
	private JLabel  m_lblLicence = null;

	public CL_AboutDialog(CL_Controller _controller)
	{
		super(_controller, true);

		setFont(FONT_ARIAL_PLAIN_13);
		setTitle(CL_Translations.translateByID(140, CL_Application.m_sLang));
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/flowmemo.gif"));

		// WEST : logo
		JLabel lblLogo = new JLabel(new ImageIcon(CL_Path.getDefault() + "Images/flowmemo.gif"));
		lblLogo.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		getContentPane().add(lblLogo, BorderLayout.WEST);

		// CENTER : logiciel, version, licence
		JPanel pnlC = new JPanel(new GridLayout(3, 1, 3, 3));
		pnlC.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		pnlC.add(CL_AWT.createLabel(FONT_ARIAL_BOLD_24, Color.BLUE, 360, 35, SOFTWARE));
		pnlC.add(CL_AWT.createLabel(FONT_ARIAL_BOLD_13, Color.BLACK, 360, 25, CL_Translations.translateByID(141, CL_Application.m_sLang) + " " + VERSION));
		pnlC.add(m_lblLicence = CL_AWT.createLabel(FONT_ARIAL_BOLD_13, Color.BLACK, 360, 25, ""));
		getContentPane().add(pnlC, BorderLayout.CENTER);

		// SOUTH : OK
		JPanel pnlS = new JPanel();
		pnlS.add(m_btnOK = CL_AWT.createButton120(this, CL_Translations.translateByID(84, CL_Application.m_sLang)));
		getContentPane().add(pnlS, BorderLayout.SOUTH);

		initialize();
		setResizable(false);
	}

	/**
	 * Reads the licence state again: the registered name, or the unregistered state.
	 */
	public void initialize()
	{
		if (CL_RegistryUser.isLicenceOK)
		{
			m_lblLicence.setForeground(Color.BLACK);
			m_lblLicence.setText(CL_Translations.translateByID(142, CL_Application.m_sLang) + " " + CL_RegistryUser.getName());
		}
		else
		{
			m_lblLicence.setForeground(Color.RED);
			m_lblLicence.setText(CL_Translations.translateByID(143, CL_Application.m_sLang));
		}
		pack();
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource().equals(m_btnOK))
		{
			setVisible(false);
		}
	}
}
