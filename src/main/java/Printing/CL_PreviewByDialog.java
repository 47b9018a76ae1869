package Printing;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Insets;
import java.awt.print.Paper;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Modal print preview over the memo dialog: the pages that its Print button prints (default paper,
 * 18 points of margin on each side), the current page and the page count above them, the status
 * bar below.
 */
public class CL_PreviewByDialog extends JDialog implements CL_Constants
{
	private static final long serialVersionUID = 1L;

	private JEditorPane m_editor = null;

	private CL_EditorPanePrinterByDialog m_printer = null;
	private JScrollPane                  m_scrPages = null;
	private JLabel                       m_lblPage = null;

	public CL_PreviewByDialog(JDialog _owner, JEditorPane _editor)
	{
		super(_owner, true);

		this.setFont(FONT_ARIAL_PLAIN_13);
		// Preview.
		this.setTitle(CL_Translations.translateByID(94, CL_Application.m_sLang));

		m_editor = _editor;

		// NORTH
		this.getContentPane().add(m_lblPage = CL_AWT.createLabel(FONT_ARIAL_BOLD_16, Color.BLUE, 200, 30,
				SwingConstants.CENTER, ""), BorderLayout.NORTH);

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
					m_lblPage.setText(CL_Translations.translateByID(118, CL_Application.m_sLang) + " "
							+ m_printer.getPageIndexAt(m_scrPages.getViewport().getViewPosition().y + m_scrPages.getViewport().getHeight() / 2)
							+ " / " + m_printer.getNumberOfPages());
				}
			}
		});
		this.getContentPane().add(m_scrPages, BorderLayout.CENTER);

		// SOUTH
		this.getContentPane().add(new CL_PreviewStatusBar(), BorderLayout.SOUTH);

		this.setSize(800, 850);
	}

	/**
	 * Lays the pages out and places the dialog over its owner.
	 */
	public void initialize(CL_Controller _controller)
	{
		this.setIconImage(_controller.getIconImage());

		m_printer = new CL_EditorPanePrinterByDialog(m_editor, new Paper(), new Insets(18, 18, 18, 18));
		m_scrPages.setViewportView(m_printer);
		m_lblPage.setText(CL_Translations.translateByID(118, CL_Application.m_sLang) + " 1 / " + m_printer.getNumberOfPages());

		this.setLocationRelativeTo(getOwner());
	}
}
