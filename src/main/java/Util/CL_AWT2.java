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

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextField;
import javax.swing.text.MaskFormatter;

/**
 * <p>This class contains functions to create Swing components, right to left oriented for Arabic
 */
public class CL_AWT2 implements CL_Constants
{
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
		if (CL_Application.m_sLang.equals("ARA"))
		{
			lbl.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}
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
		if (CL_Application.m_sLang.equals("ARA"))
		{
			lbl.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}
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
		if (CL_Application.m_sLang.equals("ARA"))
		{
			combo.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}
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
		if (CL_Application.m_sLang.equals("ARA"))
		{
			txt.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}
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
		if (CL_Application.m_sLang.equals("ARA"))
		{
			ftxt.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}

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
		JButton btn = new JButton(_s);
		btn.addActionListener((ActionListener) _d);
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
		if (CL_Application.m_sLang.equals("ARA"))
		{
			btn.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}
		return btn;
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
		JButton btn = new JButton(_s);
		btn.addActionListener((ActionListener) _j);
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
		if (CL_Application.m_sLang.equals("ARA"))
		{
			btn.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}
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
		if (CL_Application.m_sLang.equals("ARA"))
		{
			item.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}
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
		if (CL_Application.m_sLang.equals("ARA"))
		{
			item.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}
		return item;
	}
}
