/*
 * Looks up one translated text by number in a per-language XML file whose name includes the
 * language code. The file is parsed, RECORD elements under the root are walked, and within each
 * record a match is flagged when a TRA_INDEX text equals the index as a decimal string; the first
 * TRA_TEXTE after it in that record is returned. The input encoding comes from the application's
 * current language, not from _sLang. Null is returned when nothing matches, or after an error
 * dialog.
 */
package Application.Model;

import Application.CL_Application;

import Constants.CL_Constants;

import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;

import javax.swing.JOptionPane;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class CL_Translations implements CL_Constants
{
	/**************************************
	 * translateByID
	 */
	public static String translateByID(int _iIndex, String _sLang)
	{
		String XMLFILE = CL_Path.getDefault() + "XML/TRANSLATIONS_" + _sLang + ".XML";
		boolean found = false;

		FileInputStream fis = null;
		try
		{
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
				DOMParser prsr = new DOMParser();
				src.setEncoding(CL_Languages.selectByCode(CL_Application.m_sLang).getEncoding());
				prsr.parse(src);
				Document doc = prsr.getDocument();
				NodeList translationChildren = doc.getDocumentElement().getChildNodes();
				for (int k = 0; k < translationChildren.getLength(); k++)
					if (translationChildren.item(k).getNodeName().equals("RECORD"))
					{
						Node recordNode = translationChildren.item(k);
						NodeList recordChildren = recordNode.getChildNodes();
						// Reset per record, so a text is taken only from the record whose index
						// matched, and only if TRA_TEXTE follows TRA_INDEX inside it.
						found = false;
						
						for (int l = 0; l < recordChildren.getLength(); l++)
						{
							// INDEX
							if (recordChildren.item(l).getNodeName().equals("TRA_INDEX"))
							{
								// Compared as text: index 7 matches "7" but not "07" or " 7".
								if (recordChildren.item(l).getTextContent().equals("" + _iIndex))
									found = true;
							}
							if (found && recordChildren.item(l).getNodeName().equals("TRA_TEXTE"))
							{
								if (fis != null)
								{
									try{fis.close();}catch (Exception e){}
									fis = null;
								}
								return recordChildren.item(l).getTextContent();
							}
						}
					}
		}
		catch (Exception e)
		{
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FlowMemo", JOptionPane.ERROR_MESSAGE);
		}
		if (fis != null)
		{
			try{fis.close();}catch (Exception e){}
			fis = null;
		}

		return null;
	}
}
