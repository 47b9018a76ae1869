package JComboBox;

import javax.swing.JComboBox;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

/**
 * Document of the text field of an editable combo. Typing selects the first item that starts with
 * the typed text (case ignored), the field is completed with this item and the completed part stays
 * selected, so the caret remains just after what was typed and the next key replaces the rest.
 * Removing text does not complete, so backspace works.
 */
public class CL_ComboCursorPosition extends PlainDocument
{
	private static final long serialVersionUID = -3514726640950138254L;

	private JComboBox m_combo       = null;
	// Vrai pendant que le combo ecrit lui-meme dans le champ (setSelectedItem -> setItem -> setText)
	private boolean   m_isSelecting = false;

	public CL_ComboCursorPosition(JComboBox _combo)
	{
		m_combo = _combo;
	}

	public void insertString(int _offs, String _str, AttributeSet _a) throws BadLocationException
	{
		super.insertString(_offs, _str, _a);

		if (m_isSelecting || _str == null)
			return;

		String sTyped = getText(0, getLength());
		// Texte vide, ou texte ecrit par le combo lui-meme pour l'element deja selectionne
		if (sTyped.length() == 0 || (m_combo.getSelectedItem() != null && sTyped.equals(m_combo.getSelectedItem().toString())))
			return;

		// Premier element commencant par le texte saisi
		for (int i = 0; i < m_combo.getItemCount(); i++)
		{
			String sItem = m_combo.getItemAt(i).toString();
			if (sItem.regionMatches(true, 0, sTyped, 0, sTyped.length()))
			{
				m_isSelecting = true;
				m_combo.setSelectedIndex(i);
				// setSelectedIndex ne reecrit pas le champ quand l'element etait deja selectionne
				super.remove(0, getLength());
				super.insertString(0, sItem, _a);
				m_isSelecting = false;

				// Le reste complete est selectionne, le curseur reste apres la saisie
				JTextComponent txt = (JTextComponent) m_combo.getEditor().getEditorComponent();
				txt.setCaretPosition(getLength());
				txt.moveCaretPosition(_offs + _str.length());
				return;
			}
		}
	}
}
