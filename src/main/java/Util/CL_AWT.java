package Util;

import Application.CL_Application;

import Constants.CL_Constants;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.text.ParseException;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextField;
import javax.swing.text.MaskFormatter;

/**
 * <p>This class contains functions to create Swing components, right to left oriented for Arabic
 * (the usual ones with the fonts of the application: 120 is the width, 12 the font size)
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

	/**
	 * Function to create a specific JLabel
	 *
	 * @param _f		Font to print the value
	 * @param _c		Color by font
	 * @param _w Width of the JLabel to draw
	 * @param _h Height of the JLabel to draw
	 * @param _s String to draw in the JLabel
	 *
	 * @return The JLabel created
	 */
	public static JLabel createLabel(Font _f, Color _c, int _w, int _h, String _s)
	{
		JLabel lbl = new JLabel(_s);
		lbl.setFont(_f);
		lbl.setForeground(_c);
		lbl.setPreferredSize(new Dimension(_w, _h));
		orient(lbl);
		return lbl;
	}

	/**
	 * Function to create a specific JLabel
	 *
	 * @param _f		Font to print the value
	 * @param _c		Color by font
	 * @param _w Width of the JLabel to draw
	 * @param _h Height of the JLabel to draw
	 * @param _iHorizAlignment Horizontal alignement of the JLabel (LEFT, RIGHT, CENTER)
	 * @param _s String to draw in the JLabel
	 *
	 * @return The JLabel created
	 */
	public static JLabel createLabel(Font _f, Color _c, int _w, int _h, int _iHorizAlignment, String _s)
	{
		JLabel lbl = new JLabel(_s);
		lbl.setFont(_f);
		lbl.setForeground(_c);
		lbl.setPreferredSize(new Dimension(_w, _h));
		lbl.setHorizontalAlignment(_iHorizAlignment);
		orient(lbl);
		return lbl;
	}


	/**
	 * Function to create a specific JComboBox
	 *
	 * @param _f		Font to print the value
	 * @param _c		Color by font
	 * @param _w Width of the JComboBox to draw
	 * @param _h Height of the JComboBox to draw
	 * @param _isEditable True of JComboBox allows to write the value directly in the field, False if the user display a list of available values
	 *
	 * @return The JComboBox created
	 */
	public static JComboBox createCombo(Font _f, Color _c, int _w, int _h, boolean _isEditable)
	{
		JComboBox combo = new JComboBox();
		combo.setFont(_f);
		combo.setForeground(_c);
		combo.setEditable(_isEditable);
		combo.setPreferredSize(new Dimension(_w, _h));
		orient(combo);
		return combo;
	}

	/**
	 * Function to create a specific JTextField
	 *
	 * @param _f		Font to print the value
	 * @param _c		Color by font
	 * @param _w Width of the JText to draw
	 * @param _h Height of the JText to draw
	 * @param _s Value in JTextField
	 *
	 * @return The JTextField created
	 */
	public static JTextField createTextField(Font _f, Color _c, int _w, int _h, String _s)
	{
		JTextField txt = new JTextField(_s);
		txt.setFont(_f);
		txt.setForeground(_c);
		txt.setPreferredSize(new Dimension(_w, _h));
		orient(txt);
		return txt;
	}

	/**
	 * Function to create a specific JFormattedTextField
	 *
	 * @param _f		Font to print the value
	 * @param _c		Color by font
	 * @param _w Width of the JText to draw
	 * @param _h Height of the JText to draw
	 * @param _m Mask for the JFormattedTextField (no formatter if the mask is invalid)
	 *
	 * @return The JFormattedTextField created
	 */
	public static JFormattedTextField createMaskedTextField(Font _f, Color _c, int _w, int _h, String _m)
	{
		MaskFormatter m = null;
		try
		{
			m = new MaskFormatter(_m);
		}
		catch (ParseException e)
		{

		}
		JFormattedTextField ftxt = new JFormattedTextField(m);
		ftxt.setFont(_f);
		ftxt.setForeground(_c);
		ftxt.setPreferredSize(new Dimension(_w, _h));
		orient(ftxt);

		return ftxt;
	}

	/**
	 * Function to create a specific JButton
	 *
	 * @param _d		ActionListener which will handle events on this button
	 * @param _f		Font to print the value
	 * @param _c		Color by font, null if unuseful
	 * @param _w Width of the JButton to draw
	 * @param _h Height of the JButton to draw
	 * @param _s String to draw in the JButton
	 * @param _p Path of the image for this button, null if unuseful
	 *
	 * @return The Button created
	 */
	public static JButton createButton(JDialog _d, Font _f, Color _c, int _w, int _h, String _s, String _p)
	{
		return createButton((ActionListener) _d, _f, _c, _w, _h, _s, _p);
	}

	/**
	 * Function to create a specific JButton
	 *
	 * @param _j		ActionListener which will handle events on this button
	 * @param _f		Font to print the value
	 * @param _c		Color by font, null if unuseful
	 * @param _w Width of the JButton to draw
	 * @param _h Height of the JButton to draw
	 * @param _s String to draw in the JButton
	 * @param _p Path of the image for this button, null if unuseful
	 *
	 * @return The Button created
	 */
	public static JButton createButton(JFrame _j, Font _f, Color _c, int _w, int _h, String _s, String _p)
	{
		return createButton((ActionListener) _j, _f, _c, _w, _h, _s, _p);
	}

	private static JButton createButton(ActionListener _a, Font _f, Color _c, int _w, int _h, String _s, String _p)
	{
		JButton btn = new JButton(_s);
		btn.addActionListener(_a);
		btn.setFont(_f);
		if (_c != null)
		{
			btn.setForeground(_c);
		}
		if (_p != null)
		{
			btn.setIcon(new ImageIcon(_p));
		}
		btn.setPreferredSize(new Dimension(_w, _h));
		orient(btn);
		return btn;
	}

	/**
	 * Function to create a specific JCheckBoxMenuItem
	 *
	 * @param _f		Font to print the value
	 * @param _a		ItemListener which will handle events on this item
	 * @param _si Path of icon to set in the menu item, null if unuseful
	 * @param _s String to draw in the menu item
	 * @param _b True if CheckBox is checked, False otherwise
	 *
	 * @return The JCheckBoxMenuItem created
	 */
	public static JCheckBoxMenuItem createCheckBoxMenuItem(Font _f, ItemListener _a, String _si, String _s, boolean _b)
	{
		JCheckBoxMenuItem item = new JCheckBoxMenuItem(_s);
		item.setState(_b);
		item.addItemListener(_a);
		item.setFont(_f);
		if (_si != null)
		{
			item.setIcon(new ImageIcon(_si));
		}
		orient(item);
		return item;
	}

	/**
	 * Function to create a specific JRadioButtonMenuItem
	 *
	 * @param _f		Font to print the value
	 * @param _a		ItemListener which will handle events on this item, null if unuseful
	 * @param _si Path of icon to set in the menu item, null if unuseful
	 * @param _s String to draw in the menu item
	 * @param _b True if the radio button is selected, False otherwise
	 *
	 * @return The JRadioButtonMenuItem created
	 */
	public static JRadioButtonMenuItem createRadioButtonMenuItem(Font _f, ItemListener _a, String _si, String _s, boolean _b)
	{
		JRadioButtonMenuItem item = new JRadioButtonMenuItem(_s, _b);
		if (_a != null)
		{
			item.addItemListener(_a);
		}
		item.setFont(_f);
		if (_si != null)
		{
			item.setIcon(new ImageIcon(_si));
		}
		orient(item);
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
