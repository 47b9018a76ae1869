/*
 * Stores flow records, each an ID, date and title, as RECORD elements under the root of an XML
 * file, parsing the whole file into a DOM on every call. The writers addRecord, updateRecord and
 * deleteRecordByID take a lock file beside the XML file with lock(), change the DOM, write it back
 * through transformXml and then call unlock(), while readers take no lock. The path lives in one
 * static field that setFileXML can replace, and the lock folder is derived from it on each call.
 * Errors from parsing or writing are shown in a dialog rather than thrown.
 */
package Application.Model;

import Bean.CL_BeanFlow;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_File;
import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Class used to manage the XML FLOWS file.
 */
public class CL_Flows implements CL_Constants {
	// ---------------------------------------------------------------------------
	// VARIABLES
	// ---------------------------------------------------------------------------
	private static String XMLFILE = CL_Path.getDefault() + "XML/FLOWS.XML";

	// ---------------------------------------------------------------------------
	// MODIFIERS
	// ---------------------------------------------------------------------------
	public static void setFileXML() {
		// Replaces the default path with the XMLFLOWS parameter; because lock() and unlock()
		// derive the lock folder from this field, changing it between those two calls would leave
		// the earlier lock file in place.
		XMLFILE = CL_Parameters.get("XMLFLOWS");
	}

	// ---------------------------------------------------------------------------
	// FUNCTIONS
	// ---------------------------------------------------------------------------
	// Waits while another instance holds the lock file, then takes the lock.
	public static void lock() {
		// Keeps the part of XMLFILE before the file name: "/app/XML/FLOWS.XML" has path length 18
		// and name length 9, giving substring(0, 9) = "/app/XML/", so the lock file sits in the
		// same folder as the XML file.
		String sDirectory = XMLFILE.substring(0, new File(XMLFILE).getPath().length() - new File(XMLFILE).getName().length());
		JDialog frame = new JDialog();
		frame.setTitle("FlowMemo");
		frame.setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
		frame.getContentPane().add(CL_AWT.createLabelB("FLOWS.XML LOCKED !"), BorderLayout.CENTER);
		frame.setSize(250, 80);
		frame.setResizable(false);
		frame.setLocationRelativeTo(null);
		// The dialog appears only if the lock already exists on entry. It is disposed of once the
		// lock is taken.
		if (new File(sDirectory + "FLOWS.LOCKED").exists()) {
			frame.setVisible(true);
		}
		// Polls every 551 ms with no timeout, so this waits indefinitely while FLOWS.LOCKED
		// remains. Interruptions are ignored.
		// The lock is taken by copying the template file from the default LOCK folder, only where
		// no lock file exists, in one step, so that two instances cannot both take it. The
		// template must exist there.
		while (!CL_File.copyNew(new File(CL_Path.getDefault() + "LOCK/FLOWS.LOCKED"), new File(sDirectory + "FLOWS.LOCKED"))) {
			try { Thread.sleep(551);	} catch (Exception e) { }
		}
		frame.dispose();
	}

	public static void unlock() {
		// Uses the same folder derivation as lock(), so both act on the same FLOWS.LOCKED only
		// while XMLFILE is unchanged between the two calls.
		String sDirectory = XMLFILE.substring(0, new File(XMLFILE).getPath().length() - new File(XMLFILE).getName().length());
		if (new File(sDirectory + "FLOWS.LOCKED").exists()) {
			new File(sDirectory + "FLOWS.LOCKED").delete();
		}
	}
	
	public static boolean canWrite() {
		// A missing file also returns false, so the result does not distinguish a missing file
		// from a read-only one.
		if (new File(XMLFILE).exists()) {
			return new File(XMLFILE).canWrite();
		} else {
			return false;
		}
	}
	
	/**
	 * Parses the file before copying it, so a file that fails to parse is never copied over the
	 * .bak. On failure, a confirm result of NO_OPTION exits the program, and
	 * any other result copies the .bak back over the file.
	 */
	public static void makeBak() {
		// With no file there is nothing to check, so neither the file nor the .bak is touched.
		if (!new File(XMLFILE).exists()) { return; }
		FileInputStream fis = null;
        try {
            fis = new FileInputStream(new File(XMLFILE));
            InputSource src = new InputSource(fis);
            DOMParser prsr = new DOMParser();
            prsr.parse(src);
            Document doc = prsr.getDocument();
            doc.getDocumentElement().getChildNodes();
			// The stream is closed before copying so the copy reads a file no longer held open
			// here, and it is nulled so the finally block does not close it again.
			if (fis != null) {
				try { fis.close(); } catch (Exception e) { }
                fis = null;
			}
            CL_File.copy(new File(XMLFILE), new File(XMLFILE + ".bak"));
        } catch (Exception e) {
			// An exception thrown by the copy to .bak lands here too, not only a parse failure.
			if (fis != null) {
				try { fis.close(); } catch (Exception ee) { }
                fis = null;
			}
			CL_OptionPane.showMessageDialog(null, "[" + new File(XMLFILE).getPath() + "][.bak]", "FlowMemo", JOptionPane.ERROR_MESSAGE);
			if (JOptionPane.NO_OPTION == CL_OptionPane.showConfirmDialog(null, "[" + new File(XMLFILE).getName() + ".bak]>>>[" + new File(XMLFILE).getName() + "] ?", "FlowMemo", JOptionPane.YES_NO_OPTION)) {
				System.exit(0);
			} else {
				// Restores the earlier copy over the file; the restored file is not parsed again
				// afterwards.
				CL_File.copy(new File(XMLFILE + ".bak"), new File(XMLFILE));
			}
		} finally {
            if (fis != null) {
                try { fis.close(); } catch (Exception e) { }
                fis = null;
            }
        }
	}
	
	/**
	 * Returns one more than the largest FLO_ID among the root's RECORD children, as a string: IDs
	 * 3, 7 and 5 give "8", and a file with no records gives "1". Since the file is reread each
	 * time, deleting the highest record lets its ID be handed out again.
	 */
	public static String nextID() {
		long lMaxID = 0;
		FileInputStream fis = null;
        try {
            fis = new FileInputStream(new File(XMLFILE));
            InputSource src = new InputSource(fis);
            DOMParser prsr = new DOMParser();
            prsr.parse(src);
            Document doc = prsr.getDocument();
            NodeList connectionsChildren = doc.getDocumentElement().getChildNodes();
			for (int k = 0; k < connectionsChildren.getLength(); k++) {
				if (connectionsChildren.item(k).getNodeName().equals("RECORD")) {
					Node recordNode = connectionsChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					for (int l = 0; l < recordChildren.getLength(); l++) {
						if (recordChildren.item(l).getNodeName().equals("FLO_ID")) {
							// Text that is not a whole number throws here and ends the scan, so
							// the result rests on the IDs read before it.
							if (lMaxID < Long.parseLong(recordChildren.item(l).getTextContent())) {
								lMaxID = Long.parseLong(recordChildren.item(l).getTextContent());
							}
						}
					}
				}
            }
        } catch (Exception e) {
           // After an error the method still returns the maximum read so far plus one, for example
           // "1" when the file cannot be opened.
           CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FlowMemo", JOptionPane.ERROR_MESSAGE);
        } finally {
            if (fis != null) {
                try { fis.close(); } catch (Exception ee) { }
                fis = null;
            }
        }
		return "" + (lMaxID + 1);
	}

	public static void addRecord(CL_BeanFlow _bc) {
		// The lock is held across the whole read, change and write, so no other lock holder can
		// write between this parse and transformXml; unlock() sits after the finally block and
		// runs whether or not an error was reported.
		lock();
		FileInputStream fis = null;
        try {
			fis = new FileInputStream(new File(XMLFILE));
            InputSource src = new InputSource(fis);
            DOMParser prsr = new DOMParser();
            prsr.parse(src);
            Document doc = prsr.getDocument();
			Node itemChild = doc.createElement("RECORD");
			Node item = doc.createElement("FLO_ID");
			itemChild.appendChild(item);
			// nextID() parses the file again on its own; with the lock held, that content is the
			// same as doc, so the new ID is computed from the records being extended.
			Node value = doc.createTextNode("" + nextID());
			item.appendChild(value);
			// Children are written in the order FLO_ID, FLO_DATE, FLO_TITLE; getByID and
			// updateRecord read or change date and title only after seeing FLO_ID in a record, so
			// this order matters.
			item = doc.createElement("FLO_DATE");
			itemChild.appendChild(item);
			value = doc.createTextNode(_bc.getDate());
			item.appendChild(value);
			item = doc.createElement("FLO_TITLE");
			itemChild.appendChild(item);
			value = doc.createTextNode(_bc.getTitle());
			item.appendChild(value);
			// The record goes under the root element.
			Node recordChild = doc.getDocumentElement();
			recordChild.appendChild(itemChild);
            // Merges adjacent text nodes before the document is serialized.
            doc.getDocumentElement().normalize();
            transformXml(doc);
        } catch (Exception e) {
		   	CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FlowMemo", JOptionPane.ERROR_MESSAGE);
        } finally {
            if (fis != null) {
                try { fis.close(); } catch (Exception ee) { }
                fis = null;
            }
        }
		unlock();
	}

	public static CL_BeanFlow getByID(int _iID) {
		// A new bean is returned even when no RECORD matches or the file fails to read, so callers
		// never get null and must check its fields.
		CL_BeanFlow bc = new CL_BeanFlow();
		FileInputStream fis = null;
        try {
            fis = new FileInputStream(new File(XMLFILE));
            InputSource src = new InputSource(fis);
            DOMParser prsr = new DOMParser();
            prsr.parse(src);
            Document doc = prsr.getDocument();
            NodeList connectionsChildren = doc.getDocumentElement().getChildNodes();
            for (int k = 0; k < connectionsChildren.getLength(); k++) {
				if (connectionsChildren.item(k).getNodeName().equals("RECORD")) {
					Node recordNode = connectionsChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					boolean ok = false;
					for (int l = 0; l < recordChildren.getLength(); l++) {
						if (recordChildren.item(l).getNodeName().equals("FLO_ID")) {
							// The match compares text, not numbers: "7" matches 7 but "07" does
							// not. Once matched, ok stays true for the rest of that record, so
							// only FLO_DATE and FLO_TITLE after FLO_ID are copied; if several
							// records match, the last one's values remain.
							if (recordChildren.item(l).getTextContent().equals("" + _iID)) {
								ok = true;
								bc.setID(Integer.parseInt(recordChildren.item(l).getTextContent()));
							}
						}
						if (ok && recordChildren.item(l).getNodeName().equals("FLO_DATE")) {
							bc.setDate(recordChildren.item(l).getTextContent());
						}
						if (ok && recordChildren.item(l).getNodeName().equals("FLO_TITLE")) {
							bc.setTitle(recordChildren.item(l).getTextContent());
						}
					}
				}
            }
        } catch (Exception e) {
		   	CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FlowMemo", JOptionPane.ERROR_MESSAGE);
        } finally {
            if (fis != null) {
                try { fis.close(); } catch (Exception ee) { }
                fis = null;
            }
        }
		return bc;
	}
	
	public static ArrayList<CL_BeanFlow> selectAll() { 
		ArrayList<CL_BeanFlow> al = new ArrayList<CL_BeanFlow>();
		FileInputStream fis = null;
        try {
			fis = new FileInputStream(new File(XMLFILE));
            InputSource src = new InputSource(fis);
            DOMParser prsr = new DOMParser();
            prsr.parse(src);
            Document doc = prsr.getDocument();
            NodeList connectionsChildren = doc.getDocumentElement().getChildNodes();
            for (int k = 0; k < connectionsChildren.getLength(); k++) {
				if (connectionsChildren.item(k).getNodeName().equals("RECORD")) {
					Node recordNode = connectionsChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					// Each RECORD yields one bean, and fields absent from the record keep the
					// bean's defaults.
					CL_BeanFlow bc = new CL_BeanFlow();
					for (int l = 0; l < recordChildren.getLength(); l++) {
						if (recordChildren.item(l).getNodeName().equals("FLO_ID")) {
							bc.setID(Integer.parseInt(recordChildren.item(l).getTextContent()));
						}
						if (recordChildren.item(l).getNodeName().equals("FLO_DATE")) {
							bc.setDate(recordChildren.item(l).getTextContent());
						}
						if (recordChildren.item(l).getNodeName().equals("FLO_TITLE")) {
							bc.setTitle(recordChildren.item(l).getTextContent());
						}
					}
					al.add(bc);
				}
            }
        } catch (Exception e) {
		   	CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FlowMemo", JOptionPane.ERROR_MESSAGE);
        } finally {
            if (fis != null) {
                try { fis.close(); } catch (Exception ee) { }
                fis = null;
            }
        }
		// The order comes from CL_BeanFlow's natural ordering, not from file order; after an
		// error, the records read so far are still sorted and returned.
		Collections.sort(al);
		return al;
	}

	public static void deleteRecordByID(int _iID) {
		// Removes a RECORD whose FLO_ID text equals the given ID, compared as text like in
		// getByID, and rewrites the file even when nothing matched.
		lock();
		FileInputStream fis = null;
        try {
			fis = new FileInputStream(new File(XMLFILE));
            InputSource src = new InputSource(fis);
            DOMParser prsr = new DOMParser();
            prsr.parse(src);
            Document doc = prsr.getDocument();
            NodeList connectionsChildren = doc.getDocumentElement().getChildNodes();
            for (int k = 0; k < connectionsChildren.getLength(); k++) {
				if (connectionsChildren.item(k).getNodeName().equals("RECORD")) {
					Node recordNode = connectionsChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					for (int l = 0; l < recordChildren.getLength(); l++) {
						if (recordChildren.item(l).getNodeName().equals("FLO_ID")) {
							if (recordChildren.item(l).getTextContent().equals("" + _iID)) {
								connectionsChildren.item(k).getParentNode().removeChild(connectionsChildren.item(k));
							}
						}
					}
				}
            }
            transformXml(doc);
        } catch (Exception e) {
		   	CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FlowMemo", JOptionPane.ERROR_MESSAGE);
        } finally {
            if (fis != null) {
                try { fis.close(); } catch (Exception ee) { }
                fis = null;
            }
        }
		unlock();
	}

	/**
	 * Finds the record by ID compared as text and replaces the text of the FLO_DATE and FLO_TITLE
	 * elements that follow FLO_ID; the ID itself is not changed, and a record lacking either
	 * element does not gain one.
	 */
	public static void updateRecord(CL_BeanFlow _bc) {
		lock();
		FileInputStream fis = null;
        try {
			fis = new FileInputStream(new File(XMLFILE));
            InputSource src = new InputSource(fis);
            DOMParser prsr = new DOMParser();
            prsr.parse(src);
            Document doc = prsr.getDocument();
            NodeList connectionsChildren = doc.getDocumentElement().getChildNodes();
            for (int k = 0; k < connectionsChildren.getLength(); k++) {
				if (connectionsChildren.item(k).getNodeName().equals("RECORD")) {
					Node recordNode = connectionsChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					boolean ok = false;
					for (int l = 0; l < recordChildren.getLength(); l++) {
						if (recordChildren.item(l).getNodeName().equals("FLO_ID")) {
							if (recordChildren.item(l).getTextContent().equals("" + _bc.getID())) {
								ok = true;
							}
						}
						if (ok && recordChildren.item(l).getNodeName().equals("FLO_DATE")) {
							recordChildren.item(l).setTextContent(_bc.getDate());
						}
						if (ok && recordChildren.item(l).getNodeName().equals("FLO_TITLE")) {
							recordChildren.item(l).setTextContent(_bc.getTitle());
						}
					}
				}
            }
            // The file is rewritten even when no record had the ID.
            transformXml(doc);
        } catch (Exception e) {
		   	CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FlowMemo", JOptionPane.ERROR_MESSAGE);
        } finally {
            if (fis != null) {
                try { fis.close(); } catch (Exception ee) { }
                fis = null;
            }
        }
		unlock();
	}
	// ---------------------------------------------------------------------------
	// OTHERS FUNCTIONS
	// ---------------------------------------------------------------------------
	public static void transformXml(Document _document){
    	// Overwrites XMLFILE with the whole document, indented and encoded as UTF-8. Failures are
    	// shown in a dialog and not rethrown, so the calling writer still goes on to unlock().
    	try {
    		Source source = new DOMSource(_document);
    		File file = new File(XMLFILE);
    		Result resultat = new StreamResult(file);
    		TransformerFactory fabrique = TransformerFactory.newInstance();
    		Transformer transformer = fabrique.newTransformer();
    		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
    		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
    		transformer.transform(source, resultat);
    	} catch (Exception e){
    		CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FlowMemo", JOptionPane.ERROR_MESSAGE);
    	}
    }
}
