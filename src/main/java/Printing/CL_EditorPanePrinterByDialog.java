package Printing;

import Application.CL_Application;
import Application.Model.CL_Translations;

import Util.CL_AWT;
import Util.CL_OptionPane;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.ArrayList;

import javax.print.PrintService;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.text.View;

/**
 * Lays the HTML of an editor pane out in pages of the paper less the margins (1 point = 1 pixel),
 * shows them one under the other (the preview's pages), and prints them (Pageable/Printable).
 * A page ends at the top of the first line that would not fit in it, so no line is cut in two.
 */
public class CL_EditorPanePrinterByDialog extends JPanel implements Pageable, Printable
{
	private static final long serialVersionUID = 1L;

	// Space between two pages of the preview, in pixels.
	private static final int PAGE_GAP = 20;

	private JEditorPane m_editor = null;
	private Paper       m_paper = null;
	private Insets      m_margins = null;

	// Printer, copies and orientation come from this panel when the preview prints (print()).
	private CL_PageSetupPanelByFrame m_pnlPageSetup = null;

	// Width and height of the printed area of a page (paper less margins).
	private int m_iWidth = 0;
	private int m_iHeight = 0;

	// Top of each page in the laid out pane; the last item is the pane's height.
	private ArrayList<Integer> m_arlPageTops = new ArrayList<Integer>();

	public CL_EditorPanePrinterByDialog(JEditorPane _editor, Paper _paper, Insets _margins)
	{
		m_editor  = _editor;
		m_paper   = (Paper) _paper.clone();
		m_margins = (Insets) _margins.clone();

		layoutPages();

		// One component per page, one under the other.
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBackground(Color.GRAY);
		setBorder(BorderFactory.createEmptyBorder(PAGE_GAP, PAGE_GAP, PAGE_GAP, PAGE_GAP));
		for (int i = 0; i < getNumberOfPages(); i++)
		{
			if (i > 0)
			{
				add(Box.createVerticalStrut(PAGE_GAP));
			}
			add(new CL_Page(i));
		}
	}

	/**
	 * The pane is sized to the width of the printed area, then cut in pages of its height.
	 */
	private void layoutPages()
	{
		m_iWidth  = (int) m_paper.getWidth()  - m_margins.left - m_margins.right;
		m_iHeight = (int) m_paper.getHeight() - m_margins.top  - m_margins.bottom;

		// The preferred height is computed for the width the pane has; the second call lays the
		// views out at the final size.
		m_editor.setSize(m_iWidth, Short.MAX_VALUE);
		int iTotal = m_editor.getPreferredSize().height;
		m_editor.setSize(m_iWidth, iTotal);
		m_editor.getPreferredSize();

		// Boxes of every leaf view (text runs, images...).
		ArrayList<Rectangle> arlLines = new ArrayList<Rectangle>();
		Insets ins = m_editor.getInsets();
		collectLines(m_editor.getUI().getRootView(m_editor),
				new Rectangle(ins.left, ins.top, m_iWidth - ins.left - ins.right, iTotal - ins.top - ins.bottom),
				arlLines);

		m_arlPageTops.clear();
		int iTop = 0;
		do
		{
			m_arlPageTops.add(iTop);
			int iBottom = iTop + m_iHeight;
			if (iBottom < iTotal)
			{
				// Move the end of the page up to the top of any line it would cut, as long as
				// that line does not start the page (a line higher than a page is cut).
				boolean bMoved = true;
				while (bMoved)
				{
					bMoved = false;
					for (Rectangle r : arlLines)
					{
						if (r.y > iTop && r.y < iBottom && r.y + r.height > iBottom)
						{
							iBottom = r.y;
							bMoved = true;
						}
					}
				}
			}
			iTop = iBottom;
		}
		while (iTop < iTotal);
		m_arlPageTops.add(iTotal);
	}

	private void collectLines(View _view, Shape _alloc, ArrayList<Rectangle> _arlLines)
	{
		if (_view.getViewCount() == 0)
		{
			_arlLines.add(_alloc.getBounds());
			return;
		}
		for (int i = 0; i < _view.getViewCount(); i++)
		{
			Shape s = _view.getChildAllocation(i, _alloc);
			if (s != null)
			{
				collectLines(_view.getView(i), s, _arlLines);
			}
		}
	}

	/**
	 * Paints page _iPage with its printed area's top left corner at 0,0 of _g.
	 */
	private void paintPage(Graphics _g, int _iPage)
	{
		Graphics2D g2 = (Graphics2D) _g.create();
		int iTop = m_arlPageTops.get(_iPage);
		g2.clipRect(0, 0, m_iWidth, m_arlPageTops.get(_iPage + 1) - iTop);
		g2.translate(0, -iTop);
		m_editor.print(g2);
		g2.dispose();
	}

	/**
	 * Prints after the print dialog (PrinterJob.printDialog()). An error is shown, not thrown.
	 */
	public void printDefault()
	{
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPageable(this);
		try
		{
			if (job.printDialog())
			{
				job.print();
			}
		}
		catch (PrinterException e)
		{
			showError(e);
		}
	}

	/**
	 * Prints on the printer, with the copies and orientation, chosen in the page setup panel.
	 */
	public void print()
	{
		PrinterJob job = PrinterJob.getPrinterJob();
		try
		{
			PrintService[] ps = PrinterJob.lookupPrintServices();
			for (int i = 0; i < ps.length; i++)
			{
				if (ps[i].getName().equals(m_pnlPageSetup.getPrinterName()))
				{
					job.setPrintService(ps[i]);
				}
			}
			job.setCopies(m_pnlPageSetup.getCopies());
			job.setPageable(this);
			job.print();
		}
		catch (PrinterException e)
		{
			showError(e);
		}
	}

	private void showError(PrinterException _e)
	{
		// Printing error.
		CL_OptionPane.showMessageDialog(isShowing() ? this : CL_Application.m_controller,
				CL_AWT.createLabel(CL_Translations.translateByID(150, CL_Application.m_sLang) + " " + _e.getMessage()),
				"FlowMemo",
				JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * The preview's page setup panel, which print() reads.
	 */
	void setPageSetupPanel(CL_PageSetupPanelByFrame _pnl)
	{
		m_pnlPageSetup = _pnl;
	}

	/**
	 * Page number (from 1) shown at height _y of this panel.
	 */
	int getPageIndexAt(int _y)
	{
		int i = (_y - PAGE_GAP / 2) / ((int) m_paper.getHeight() + PAGE_GAP);
		return Math.max(1, Math.min(getNumberOfPages(), i + 1));
	}

	/*
	 ===================================================================
	 PAGEABLE, PRINTABLE
	 ===================================================================
	 */

	public int getNumberOfPages()
	{
		return m_arlPageTops.size() - 1;
	}

	public PageFormat getPageFormat(int _iPage)
	{
		// In landscape the sheet is turned: the printed page keeps the laid out width and height.
		PageFormat pf = new PageFormat();
		Paper p = new Paper();
		if (m_pnlPageSetup != null && "LANDSCAPE".equals(m_pnlPageSetup.getOrientation()))
		{
			p.setSize(m_paper.getHeight(), m_paper.getWidth());
			pf.setOrientation(PageFormat.LANDSCAPE);
		}
		else
		{
			p.setSize(m_paper.getWidth(), m_paper.getHeight());
		}
		// Margins are drawn by print(Graphics...), so the whole sheet is the imageable area.
		p.setImageableArea(0, 0, p.getWidth(), p.getHeight());
		pf.setPaper(p);
		return pf;
	}

	public Printable getPrintable(int _iPage)
	{
		return this;
	}

	public int print(Graphics _g, PageFormat _pf, int _iPage)
	{
		if (_iPage >= getNumberOfPages())
		{
			return NO_SUCH_PAGE;
		}
		Graphics g = _g.create();
		g.translate((int) _pf.getImageableX() + m_margins.left, (int) _pf.getImageableY() + m_margins.top);
		paintPage(g, _iPage);
		g.dispose();
		return PAGE_EXISTS;
	}

	/**
	 * One page of the preview: the sheet of paper with the page's part of the pane inside its margins.
	 */
	private class CL_Page extends JComponent
	{
		private static final long serialVersionUID = 1L;

		private int m_iPage = 0;

		public CL_Page(int _iPage)
		{
			m_iPage = _iPage;
			Dimension d = new Dimension((int) m_paper.getWidth(), (int) m_paper.getHeight());
			setPreferredSize(d);
			setMaximumSize(d);
			setMinimumSize(d);
			setAlignmentX(CENTER_ALIGNMENT);
		}

		protected void paintComponent(Graphics _g)
		{
			_g.setColor(Color.WHITE);
			_g.fillRect(0, 0, getWidth(), getHeight());
			_g.setColor(Color.DARK_GRAY);
			_g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
			Graphics g = _g.create();
			g.translate(m_margins.left, m_margins.top);
			paintPage(g, m_iPage);
			g.dispose();
		}
	}
}
