package Util;

import Application.CL_Application;

import Constants.CL_Constants;

import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * <p>This class contains functions to create the usual Swing components with the fonts of the
 * application (120 is the width, 12 the font size), right to left oriented for Arabic
 */
public class CL_AWT implements CL_Constants
{
	/**
	 * Function to create a JLabel
	 *
	 * @param _s String to draw in the JLabel
	 *
	 * @return The JLabel created
	 */
	public static JLabel createLabel(String _s)
	{
		JLabel lbl = new JLabel(_s);
		lbl.setFont(FONT_ARIAL_PLAIN_12);
		orient(lbl);
		return lbl;
	}

	/**
	 * Function to create a bold JLabel
	 *
	 * @param _s String to draw in the JLabel
	 *
	 * @return The JLabel created
	 */
	public static JLabel createLabelB(String _s)
	{
		JLabel lbl = new JLabel(_s);
		lbl.setFont(FONT_ARIAL_BOLD_12);
		orient(lbl);
		return lbl;
	}

	/**
	 * Function to create a JLabel 120 wide
	 *
	 * @param _s String to draw in the JLabel
	 *
	 * @return The JLabel created
	 */
	public static JLabel createLabel120(String _s)
	{
		JLabel lbl = createLabel(_s);
		lbl.setPreferredSize(new Dimension(120, 20));
		return lbl;
	}

	/**
	 * Function to create a JButton 120 wide
	 *
	 * @param _d		Dialog (ActionListener) which will handle events on this button
	 * @param _s String to draw in the JButton
	 *
	 * @return The JButton created
	 */
	public static JButton createButton120(JDialog _d, String _s)
	{
		JButton btn = new JButton(_s);
		btn.addActionListener((ActionListener) _d);
		btn.setFont(FONT_ARIAL_PLAIN_12);
		btn.setPreferredSize(new Dimension(120, 25));
		orient(btn);
		return btn;
	}

	/**
	 * Function to create an empty, not editable JComboBox 120 wide
	 *
	 * @return The JComboBox created
	 */
	public static JComboBox createCombo120()
	{
		JComboBox combo = new JComboBox();
		combo.setFont(FONT_ARIAL_PLAIN_12);
		combo.setEditable(false);
		combo.setPreferredSize(new Dimension(120, 25));
		orient(combo);
		return combo;
	}

	/**
	 * Function to create a not editable JComboBox 120 wide
	 *
	 * @param _items Values of the list
	 *
	 * @return The JComboBox created
	 */
	public static JComboBox createCombo120(String[] _items)
	{
		JComboBox combo = createCombo120();
		for (int i = 0; i < _items.length; i++)
		{
			combo.addItem(_items[i]);
		}
		return combo;
	}

	/**
	 * Function to create a JMenu
	 *
	 * @param _s String to draw in the menu
	 *
	 * @return The JMenu created
	 */
	public static JMenu createMenu12(String _s)
	{
		JMenu mnu = new JMenu(_s);
		mnu.setFont(FONT_ARIAL_PLAIN_12);
		orient(mnu);
		return mnu;
	}

	/**
	 * Function to create a JMenuItem
	 *
	 * @param _a		ActionListener which will handle events on this item
	 * @param _s String to draw in the menu item
	 *
	 * @return The JMenuItem created
	 */
	public static JMenuItem createMenuItem(ActionListener _a, String _s)
	{
		JMenuItem item = new JMenuItem(_s);
		item.addActionListener(_a);
		item.setFont(FONT_ARIAL_PLAIN_12);
		orient(item);
		return item;
	}

	/**
	 * Function to create a JMenuItem from an Action and add it to a menu
	 *
	 * @param _m		Menu receiving the item
	 * @param _a		Action of the item (name, icon, event)
	 *
	 * @return The JMenuItem created
	 */
	public static JMenuItem createMenuItem12(JMenu _m, Action _a)
	{
		JMenuItem item = new JMenuItem(_a);
		item.setFont(FONT_ARIAL_PLAIN_12);
		orient(item);
		_m.add(item);
		return item;
	}

	private static void orient(java.awt.Component _c)
	{
		if (CL_Application.m_sLang.equals("ARA"))
		{
			_c.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}
	}
}
