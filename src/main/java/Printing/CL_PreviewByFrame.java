package Printing;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Print preview window of the main window: the pages in the center, the page setup panel beside
 * them (restored from the parameters, Apply lays the pages out again and keeps the values), the
 * status bar below.
 */
public class CL_PreviewByFrame extends JDialog implements CL_Constants
{
	private static final long serialVersionUID = 1L;

	private JEditorPane m_editor = null;

	private CL_EditorPanePrinterByDialog m_printer = null;
	private CL_PageSetupPanelByFrame     m_pnlPageSetup = null;
	private JScrollPane                  m_scrPages = null;

	// True while restoreParameters runs: its combo changes click Apply before the stored sizes
	// and margins are back in the spinners, so these clicks must neither lay out nor save.
	private boolean m_bRestoring = false;

	public CL_PreviewByFrame(JFrame _owner, JEditorPane _editor)
	{
		super(_owner, false);

		this.setFont(FONT_ARIAL_PLAIN_13);
		// Preview.
		this.setTitle(CL_Translations.translateByID(94, CL_Application.m_sLang));

		m_editor = _editor;

		// CENTER
		m_scrPages = new JScrollPane();
		m_scrPages.getVerticalScrollBar().setUnitIncrement(20);
		m_scrPages.getViewport().addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				// The current page is the one in the middle of the view.
				if (m_printer != null)
				{
					m_pnlPageSetup.setIndexOfPages(m_printer.getPageIndexAt(
							m_scrPages.getViewport().getViewPosition().y + m_scrPages.getViewport().getHeight() / 2));
				}
			}
		});
		this.getContentPane().add(m_scrPages, BorderLayout.CENTER);

		// EAST
		m_pnlPageSetup = new CL_PageSetupPanelByFrame(this);
		m_pnlPageSetup.btnApply.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (!m_bRestoring)
				{
					layoutPages();
					m_pnlPageSetup.saveParameters();
				}
			}
		});
		m_pnlPageSetup.btnRestoreDefault.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// This listener runs before the panel's own, which sets the default values:
				// the pages are laid out once they are set.
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						layoutPages();
					}
				});
			}
		});
		this.getContentPane().add(m_pnlPageSetup, BorderLayout.EAST);

		// SOUTH
		this.getContentPane().add(new CL_PreviewStatusBar(), BorderLayout.SOUTH);

		this.setSize(1200, 850);
	}

	/**
	 * Restores the page setup from the parameters and lays the pages out with it.
	 */
	public void initialize(CL_Controller _controller)
	{
		this.setIconImage(_controller.getIconImage());

		m_bRestoring = true;
		m_pnlPageSetup.restoreParameters();
		m_bRestoring = false;
		layoutPages();

		this.setLocationRelativeTo(_controller);
	}

	/**
	 * Lays the pages out again with the panel's paper and margins.
	 */
	private void layoutPages()
	{
		m_printer = new CL_EditorPanePrinterByDialog(m_editor, m_pnlPageSetup.getPaper(), m_pnlPageSetup.getMargins());
		m_printer.setPageSetupPanel(m_pnlPageSetup);
		m_scrPages.setViewportView(m_printer);
		m_pnlPageSetup.setNumberOfPages(m_printer.getNumberOfPages());
	}

	public CL_EditorPanePrinterByDialog getEditorPanePrinter()
	{
		return m_printer;
	}
}
