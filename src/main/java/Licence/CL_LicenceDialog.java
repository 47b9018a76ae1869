package Licence;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Licences;
import Application.Model.CL_Parameters;
import Application.Model.CL_Pirates;
import Application.Model.CL_Translations;

import Bean.CL_BeanPirate;

import Constants.CL_Constants;

import IP.CL_IP;

import Util.CL_AWT;
import Util.CL_Crypto;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Etape licence entre CL_Application.start et la fenetre principale (cachee jusqu'ici).
 * <p>Une copie enregistree passe directement a la fenetre principale. Sinon la periode d'essai
 * tourne et le dialogue propose : enregistrer (nom et cle, acceptes par le serveur de licences),
 * acheter, et continuer tant qu'il reste des jours d'essai. Fermer le dialogue termine le
 * programme.
 */
public class CL_LicenceDialog extends JDialog implements CL_Constants, ActionListener
{
	private static final long serialVersionUID = 5273019488213760143L;

	private CL_Controller m_controller = null;

	private JLabel     m_lblDays     = null;
	private JTextField m_txtName     = null;
	private JTextField m_txtLicence  = null;
	private JButton    m_btnRegister = null;
	private JButton    m_btnBuy      = null;
	private JButton    m_btnContinue = null;

	public CL_LicenceDialog(CL_Controller _controller)
	{
		super();

		this.setFont(FONT_ARIAL_PLAIN_13);
		this.setTitle(CL_Translations.translateByID(123, CL_Application.m_sLang)); // Licence
		this.setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/flowmemo.gif"));

		m_controller = _controller;

		// NORTH : jours d'essai restants
		JPanel pnlN = new JPanel(new GridLayout(2, 1, 3, 3));
			pnlN.setBorder(BorderFactory.createEmptyBorder(8, 8, 0, 8));
			pnlN.add(m_lblDays = CL_AWT.createLabelB(""));
			pnlN.add(CL_AWT.createLabel(CL_Translations.translateByID(133, CL_Application.m_sLang))); // Saisissez le nom et la cle...
			this.getContentPane().add(pnlN, BorderLayout.NORTH);

		// CENTER : nom et cle
		JPanel pnlC = new JPanel(new GridLayout(2, 1));
			JPanel pnlName = new JPanel(new FlowLayout(FlowLayout.LEFT));
				pnlName.add(CL_AWT.createLabel120(CL_Translations.translateByID(126, CL_Application.m_sLang))); // Nom
				pnlName.add(m_txtName = CL_AWT.createTextField(FONT_ARIAL_PLAIN_13, Color.BLACK, 300, 25, ""));
				pnlC.add(pnlName);
			JPanel pnlLicence = new JPanel(new FlowLayout(FlowLayout.LEFT));
				pnlLicence.add(CL_AWT.createLabel120(CL_Translations.translateByID(127, CL_Application.m_sLang))); // Cle de licence
				pnlLicence.add(m_txtLicence = CL_AWT.createTextField(FONT_ARIAL_PLAIN_13, Color.BLACK, 300, 25, ""));
				pnlC.add(pnlLicence);
			this.getContentPane().add(pnlC, BorderLayout.CENTER);

		// SOUTH : boutons
		JPanel pnlS = new JPanel();
			pnlS.add(m_btnRegister = CL_AWT.createButton120(this, CL_Translations.translateByID(128, CL_Application.m_sLang))); // Enregistrer
			pnlS.add(m_btnBuy      = CL_AWT.createButton120(this, CL_Translations.translateByID(129, CL_Application.m_sLang))); // Acheter
			pnlS.add(m_btnContinue = CL_AWT.createButton120(this, CL_Translations.translateByID(130, CL_Application.m_sLang))); // Continuer
			this.getContentPane().add(pnlS, BorderLayout.SOUTH);

		addWindowListener(new WindowHandler());

		this.pack();
		this.setResizable(false);
		this.setLocationRelativeTo(null);
		this.setVisible(false);
	}

	/**
	 * Fermer le dialogue termine le programme.
	 */
	class WindowHandler extends WindowAdapter
	{
		public void windowClosing(WindowEvent e)
		{
			System.exit(0);
		}
	}

	/**
	 * Copie enregistree : fenetre principale directement. Sinon : periode d'essai et dialogue.
	 */
	public void start()
	{
		// ===================================================================
		// Copie enregistree (LICENCE.XML rempli ou nom enregistre)
		// ===================================================================
		if(!CL_Crypto.decr(CL_Licences.get("CRYPTO_A"), 23).equals("") || !CL_RegistryUser.getName().equals(""))
		{
			if(CL_RegistryUser.verifyKEYS())
			{
				if(!isPirate(CL_RegistryUser.getName()))
				{
					showMain();
					return;
				}
				blockPirate();
			}
		}

		// ===================================================================
		// Periode d'essai
		// ===================================================================
		CL_RegistryUser.isLicenceOK = false;

		CL_Registry.insertKEYS();
		int iDays = CL_Registry.verifyKEYS();

		if(iDays > 0)
		{
			m_lblDays.setText(CL_Translations.translateByID(124, CL_Application.m_sLang) + " " + iDays); // Jours d'essai restants :
		}
		else
		{
			m_lblDays.setText(CL_Translations.translateByID(125, CL_Application.m_sLang)); // Periode d'essai terminee
		}
		m_btnContinue.setEnabled(iDays > 0);

		this.pack();
		this.setLocationRelativeTo(null);
		this.setVisible(true);
	}

	public void actionPerformed(ActionEvent e)
	{
		if(e.getSource().equals(m_btnRegister))
		{
			register();
		}
		else if(e.getSource().equals(m_btnBuy))
		{
			// Meme page que l'action Buy de la fenetre principale
			if(Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
			{
				try
				{
					Desktop.getDesktop().browse(new URI("https://www.shop.example/flowmemo.aspx?LANGUAGE=" + CL_Application.m_sLang));
				}
				catch(Exception e1)
				{
					e1.printStackTrace();
				}
			}
		}
		else if(e.getSource().equals(m_btnContinue))
		{
			// Mode non enregistre
			this.setVisible(false);
			showMain();
		}
	}

	/**
	 * Nom et cle : controle de forme, puis le serveur de licences. Seule une reponse acceptee
	 * enregistre les cles.
	 */
	private void register()
	{
		String sName    = m_txtName.getText().trim();
		String sLicence = m_txtLicence.getText().trim();

		if(!CL_Licence.controlLicence(this, sName, sLicence))
		{
			return;
		}

		if(isPirate(sName))
		{
			blockPirate();
			message("LICENCE BLOCKED !", JOptionPane.ERROR_MESSAGE);
			return;
		}

		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		CL_IP.install(sName, sLicence);
		this.setCursor(Cursor.getDefaultCursor());

		int iCount = CL_IP.getCount();

		if(iCount == 9999)
		{
			message("NO CONNECTION TO THE LICENCE SERVER !", JOptionPane.ERROR_MESSAGE);
		}
		else if(iCount == 99999)
		{
			message("LICENCE REFUSED !", JOptionPane.ERROR_MESSAGE);
		}
		else if(iCount == 999999)
		{
			message("LICENCE BLOCKED !", JOptionPane.ERROR_MESSAGE);
		}
		else if(isAccepted(sName, iCount))
		{
			// Sans LICENCE.XML, CL_Licences.set ne fait rien et verifyKEYS refuserait la copie
			// au prochain demarrage.
			createLicences();
			CL_RegistryUser.insertKEYS(sName, sLicence);

			message("LICENCE REGISTERED !", JOptionPane.INFORMATION_MESSAGE);
			this.setVisible(false);
			showMain();
		}
		else
		{
			message("LICENCE REFUSED ! NUMBER OF INSTALLATIONS REACHED.", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Meme regle que CL_RegistryUser.verifyKEYS : limite lue dans le nom (index 2 jusqu'au '-'),
	 * ou CL_IP.getMax() pour les noms "SI" / "EN".
	 */
	private boolean isAccepted(String _sName, int _iCount)
	{
		if(_sName.substring(2, 4).equals("SI") || _sName.substring(2, 4).equals("EN"))
		{
			return _iCount <= CL_IP.getMax();
		}
		return _iCount >= 0 && _iCount <= Integer.parseInt(_sName.substring(2, _sName.indexOf("-")));
	}

	private boolean isPirate(String _sName)
	{
		ArrayList<CL_BeanPirate> al = CL_Pirates.selectAll();
		for(int i = 0; i < al.size(); i++)
		{
			if(_sName.equals(al.get(i).getUser()))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Copie bloquee : le prochain demarrage affiche la fenetre des pirates.
	 */
	private void blockPirate()
	{
		CL_Registry.blockPirate();
		CL_Parameters.set("TRYS", "true");
		CL_RegistryUser.isLicenceOK = false;
	}

	/**
	 * Cree XML/LICENCE.XML avec les trois enregistrements vides quand il manque.
	 */
	private void createLicences()
	{
		if(CL_Licences.exists())
		{
			return;
		}

		String sXml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<LICENCES>\n";
		String[] names = { "CRYPTO_A", "CRYPTO_B", "CRYPTO_C" };
		for(int i = 0; i < names.length; i++)
		{
			sXml += "  <RECORD>\n    <PAR_NAME>" + names[i] + "</PAR_NAME>\n    <PAR_VALUE></PAR_VALUE>\n  </RECORD>\n";
		}
		sXml += "</LICENCES>\n";

		FileOutputStream fos = null;
		try
		{
			fos = new FileOutputStream(new File(CL_Path.getDefault() + "XML/LICENCE.XML"));
			fos.write(sXml.getBytes("UTF-8"));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(fos != null)
			{
				try { fos.close(); } catch(Exception e2) {}
			}
		}
	}

	private void message(String _sText, int _iType)
	{
		CL_OptionPane.showMessageDialog(this, CL_AWT.createLabel(_sText), "FlowMemo", _iType);
	}

	/**
	 * Affiche la fenetre principale; la liste est refaite selon l'etat de la licence.
	 */
	private void showMain()
	{
		if(CL_RegistryUser.isLicenceOK)
		{
			m_controller.displayAll();
		}
		m_controller.setVisible(true);
	}
}
