/*
 * Reads language records from a fixed LANGUAGES.XML path, each RECORD child of the root giving an
 * index, encoding, code and country to a bean. The list and both single lookups parse the whole
 * file on every call and take no lock, since nothing here writes the file. After an error shown in
 * a dialog, the list returns what it had read and the single lookups return null.
 */
package Application.Model;

import Bean.CL_BeanLanguage;

import Constants.CL_Constants;

import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Class used to manage the XML LANGUAGES file.
 */
public class CL_Languages implements CL_Constants {
	// ---------------------------------------------------------------------------
	// VARIABLES
	// ---------------------------------------------------------------------------
	private static String XMLFILE = CL_Path.getDefault() + "XML/LANGUAGES.XML";

	// ---------------------------------------------------------------------------
	// FUNCTIONS
	// ---------------------------------------------------------------------------
	public static ArrayList<CL_BeanLanguage> selectAll() { 
		// Beans keep the order of the file; no sort is applied.
		ArrayList<CL_BeanLanguage> al = new ArrayList<CL_BeanLanguage>();
		FileInputStream fis = null;
        try {
			fis = new FileInputStream(new File(XMLFILE));
            InputSource src = new InputSource(fis);
            DOMParser prsr = new DOMParser();
            prsr.parse(src);
            Document doc = prsr.getDocument();
            NodeList messagesChildren = doc.getDocumentElement().getChildNodes();
            for (int k = 0; k < messagesChildren.getLength(); k++) {
				if (messagesChildren.item(k).getNodeName().equals("RECORD")) {
					Node recordNode = messagesChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					CL_BeanLanguage bm = new CL_BeanLanguage();
					for (int l = 0; l < recordChildren.getLength(); l++) {
						if (recordChildren.item(l).getNodeName().equals("LAN_INDEX")) {
							// A LAN_INDEX that is not an integer throws and ends the scan,
							// returning the languages read before it.
							bm.setID(Integer.parseInt(recordChildren.item(l).getTextContent()));
						}
						if (recordChildren.item(l).getNodeName().equals("LAN_ENCODING")) {
							bm.setEncoding(recordChildren.item(l).getTextContent());
						}
						if (recordChildren.item(l).getNodeName().equals("LAN_CODE")) {
							bm.setCode(recordChildren.item(l).getTextContent());
						}
						if (recordChildren.item(l).getNodeName().equals("LAN_COUNTRY")) {
							bm.setCountry(recordChildren.item(l).getTextContent());
						}
					}
					al.add(bm);
				}
            }
	    } catch (Exception e) {
		   	CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FlowMemo", JOptionPane.ERROR_MESSAGE);
        } finally {
            if (fis != null) {
                try { fis.close(); } catch (Exception e) { }
                fis = null;
            }
        }
		return al;
	}
	
	/**
	 * Returns the first RECORD whose LAN_CODE equals the argument exactly, case included, or null
	 * when none matches or reading fails.
	 */
	public static CL_BeanLanguage selectByCode(String _sCode) {
		FileInputStream fis = null;
        try {
            fis = new FileInputStream(new File(XMLFILE));
            InputSource src = new InputSource(fis);
            DOMParser prsr = new DOMParser();
            prsr.parse(src);
            Document doc = prsr.getDocument();
            NodeList parameterChildren = doc.getDocumentElement().getChildNodes();
            for (int k = 0; k < parameterChildren.getLength(); k++) {
				if (parameterChildren.item(k).getNodeName().equals("RECORD")) {
					Node recordNode = parameterChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					boolean ok = false;
					// Every field is copied whatever the child order, since ok only decides at the
					// end of the record whether this bean is returned.
					CL_BeanLanguage bl = new CL_BeanLanguage();
					for (int l = 0; l < recordChildren.getLength(); l++) {
						if (recordChildren.item(l).getNodeName().equals("LAN_INDEX")) {
							// parseInt runs for every record, so a non-numeric LAN_INDEX in a
							// record before the match ends the search and returns null.
							bl.setID(Integer.parseInt(recordChildren.item(l).getTextContent()));
						} 
						if (recordChildren.item(l).getNodeName().equals("LAN_ENCODING")) {
							bl.setEncoding(recordChildren.item(l).getTextContent());
						}
						if (recordChildren.item(l).getNodeName().equals("LAN_CODE")) {
							bl.setCode(recordChildren.item(l).getTextContent());
							if (recordChildren.item(l).getTextContent().equals(_sCode)) {
								ok = true;
							}
						} 
						if (recordChildren.item(l).getNodeName().equals("LAN_COUNTRY")) {
							bl.setCountry(recordChildren.item(l).getTextContent());
						}
					}
					if (ok) { 
						// With no finally block, the stream is closed here before the early return
						// and again below for the paths that end the loop or fail.
						if (fis != null) {
							try { fis.close(); } catch (Exception e) { }
							fis = null;
						}
						return bl; 
					}
				}
            }
        } catch (Exception e) {
		   	CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FlowMemo", JOptionPane.ERROR_MESSAGE);
        }
		if (fis != null) {
			try { fis.close(); } catch (Exception e) { }
			fis = null;
		}
		return null;
	}
	
	/**
	 * Scans like selectByCode but matches LAN_INDEX text against the number written as a string,
	 * so "07" does not match 7.
	 */
	public static CL_BeanLanguage selectByID(int _iIndex) {
		FileInputStream fis = null;
        try {
            fis = new FileInputStream(new File(XMLFILE));
            InputSource src = new InputSource(fis);
            DOMParser prsr = new DOMParser();
            prsr.parse(src);
            Document doc = prsr.getDocument();
            NodeList parameterChildren = doc.getDocumentElement().getChildNodes();
            for (int k = 0; k < parameterChildren.getLength(); k++) {
				if (parameterChildren.item(k).getNodeName().equals("RECORD")) {
					Node recordNode = parameterChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					boolean ok = false;
					CL_BeanLanguage bl = new CL_BeanLanguage();
					for (int l = 0; l < recordChildren.getLength(); l++) {
						if (recordChildren.item(l).getNodeName().equals("LAN_INDEX")) {
							// The index is parsed before it is compared, so a malformed LAN_INDEX
							// in any earlier record ends the search with null.
							bl.setID(Integer.parseInt(recordChildren.item(l).getTextContent()));
							if (recordChildren.item(l).getTextContent().equals("" + _iIndex)) {
								ok = true;
							}
						} 
						if (recordChildren.item(l).getNodeName().equals("LAN_ENCODING")) {
							bl.setEncoding(recordChildren.item(l).getTextContent());
						}
						if (recordChildren.item(l).getNodeName().equals("LAN_CODE")) {
							bl.setCode(recordChildren.item(l).getTextContent());
						} 
						if (recordChildren.item(l).getNodeName().equals("LAN_COUNTRY")) {
							bl.setCountry(recordChildren.item(l).getTextContent());
						}
					}
					if (ok) { 
						if (fis != null) {
							try { fis.close(); } catch (Exception e) { }
							fis = null;
						}
						return bl; 
					}
				}
           }
        } catch (Exception e) {
		   	CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FlowMemo", JOptionPane.ERROR_MESSAGE);
        }
		if (fis != null) {
			try { fis.close(); } catch (Exception e) { }
			fis = null;
		}
		// Also the result when no RECORD carries the requested index.
		return null;
	}
}
