package JComboBox;

import Application.CL_Application;
import Application.Model.CL_Translations;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ComboBoxEditor;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.event.EventListenerList;

/**
 * Editor of the colour combo: a button filled with the current colour. The colour picked in the
 * dropdown arrives through setItem; clicking the button opens a colour chooser for any other colour,
 * which then becomes the combo's item too (the combo listens to this editor's action events).
 */
public class CL_ColorComboBoxEditor implements ComboBoxEditor, ActionListener
{
	private JButton            m_btnColor  = new JButton();
	private Color              m_color     = null;
	private EventListenerList  m_listeners = new EventListenerList();

	public CL_ColorComboBoxEditor(Color _color)
	{
		// Le fond du bouton montre la couleur, quel que soit le look and feel
		m_btnColor.setContentAreaFilled(false);
		m_btnColor.setOpaque(true);
		m_btnColor.setFocusPainted(false);
		m_btnColor.setPreferredSize(new Dimension(150, 30));
		m_btnColor.addActionListener(this);
		setItem(_color);
	}

	public Component getEditorComponent()
	{
		return m_btnColor;
	}

	public void setItem(Object _item)
	{
		if (_item instanceof Color)
		{
			m_color = (Color) _item;
			m_btnColor.setBackground(m_color);
		}
	}

	public Object getItem()
	{
		return m_color;
	}

	public void selectAll()
	{
	}

	public void addActionListener(ActionListener _l)
	{
		m_listeners.add(ActionListener.class, _l);
	}

	public void removeActionListener(ActionListener _l)
	{
		m_listeners.remove(ActionListener.class, _l);
	}

	/**
	 * Click on the button: any colour may be chosen, Cancel keeps the current one.
	 */
	public void actionPerformed(ActionEvent e)
	{
		Color c = JColorChooser.showDialog(m_btnColor, CL_Translations.translateByID(52, CL_Application.m_sLang), m_color);
		if (c != null)
		{
			setItem(c);
			// Le combo prend la couleur comme element selectionne
			ActionEvent evt = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "");
			ActionListener[] listeners = m_listeners.getListeners(ActionListener.class);
			for (int i = 0; i < listeners.length; i++)
				listeners[i].actionPerformed(evt);
		}
	}
}
