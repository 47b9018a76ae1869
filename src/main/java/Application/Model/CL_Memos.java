/*
 * Keeps memo records as RECORD elements under the root of one XML file and offers static calls to
 * read, insert, update and delete them. Every call opens the file again and parses all of it with
 * a DOM parser that resolves no external entities or DTDs, so nothing is cached between calls.
 * Writers take a lock file next to the XML file, edit the parsed tree, write the whole tree back
 * through transformXml and then delete the lock file; readers take no lock. Readers turn each
 * RECORD into a CL_BeanMemo, keep those that pass a modification-date or flow-id filter, and sort
 * the result. The path in XMLFILE is the one piece of shared state, and lock and unlock derive the
 * lock file's directory from it.
 */
package Application.Model;

import Bean.CL_BeanMemo;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Dateformat;
import Util.CL_File;
import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;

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
 * Class to handle the MEMOS.XML file.
 */
public class CL_Memos implements CL_Constants {

	/**
	 * Path of the memo file that every method here reads and writes. It starts under the default
	 * path and setFileXML replaces it. Because it is static and not final, a change applies to all
	 * later calls in this process.
	 */
	private static String XMLFILE = CL_Path.getDefault() + "XML/MEMOS.XML";

	/**
	 * Set the xml file with the Parameter XMLMEMOS
	 */
	public static void setFileXML() {
		// Takes the path from the XMLMEMOS parameter. If this runs between lock() and unlock(),
		// unlock() looks for the lock file in the new file's directory instead of the one lock()
		// used.
		XMLFILE = CL_Parameters.get("XMLMEMOS");
	}

	/**
	 * Lock the xml file MEMOS.XML, waiting while another lock file exists
	 */
	public static void lock() {
		// Keeps the characters of XMLFILE up to and including the last separator. For
		// "C:/data/XML/MEMOS.XML" the path has 21 characters and the name has 9, so the first 12
		// characters, "C:/data/XML/", remain and the lock file is sought at
		// "C:/data/XML/MEMOS.LOCKED".
		final String sDirectory = XMLFILE.substring(0, new File(XMLFILE).getPath().length() - new File(XMLFILE).getName().length());

		// The notice dialog is built on every call, but it is shown only when the lock file is
		// already there.
		final JDialog frame = new JDialog();
		frame.setTitle("FlowMemo");
		// The icon is loaded from the default path, not from the directory of the memo file.
		frame.setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
		frame.getContentPane().add(CL_AWT.createLabelB("MEMOS.XML LOCKED !"), BorderLayout.CENTER);
		frame.setSize(250, 80);
		frame.setResizable(false);
		frame.setLocationRelativeTo(null);

		// The lock file is checked once, before the loop, so a lock that another instance takes
		// after this check makes the caller wait without the notice. A JDialog with no owner and
		// no modality is modeless, so setVisible returns at once and the wait below runs while the
		// notice is on screen.
		if (new File(sDirectory + "MEMOS.LOCKED").exists()) frame.setVisible(true);
		// There is no timeout: the calling thread waits as long as MEMOS.LOCKED exists, polling
		// every 551 ms. An interrupt is swallowed and the wait goes on.
		// Taking the lock means copying the template LOCK/MEMOS.LOCKED from the default path into
		// the XML file's directory, made only where none exists, in one step, so that two
		// instances cannot both take it. Its presence is what other lock() calls wait on, and
		// unlock() deletes it.
		while (!CL_File.copyNew(new File(CL_Path.getDefault() + "LOCK/MEMOS.LOCKED"), new File(sDirectory + "MEMOS.LOCKED"))) {
			try { Thread.sleep(551); } catch (final Exception ignored) { }
		}

		// Disposed once the lock is held, whether or not it was shown, which frees its native
		// window resources.
		frame.dispose();
	}

	/**
	 * Unlock the xml file MEMOS.XML
	 */
	public static void unlock() {
		// Same derivation as in lock(). Both reach the same MEMOS.LOCKED only while XMLFILE stays
		// unchanged between the two calls.
		final String sDirectory = XMLFILE.substring(0, new File(XMLFILE).getPath().length() - new File(XMLFILE).getName().length());

		// The file is deleted whichever instance created it, so a caller must only unlock after
		// its own lock(). If no lock file exists, nothing happens.
		if (new File(sDirectory + "MEMOS.LOCKED").exists())
			new File(sDirectory + "MEMOS.LOCKED").delete();
	}

	/**
	 * Test if the xml file can be written
	 *
	 * @return True : if can be written
	 */
	public static boolean canWrite() {
		// A missing file counts as not writable, so false here does not tell a read-only file from
		// an absent one.
		if (new File(XMLFILE).exists())
			return new File(XMLFILE).canWrite();
		else
			return false;
	}

	/**
	 * Keep the parser from resolving external entities and DTDs
	 *
	 * @param _prsr
	 * 		The parser to configure
	 */
	private static void disableExternalEntities(final DOMParser _prsr) throws Exception {
		// Each setFeature call throws if the parser does not know the feature. Every caller sits
		// inside a try that catches Exception, so such a failure shows the error dialog and the
		// file is not read.
		_prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
		_prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		// With external DTD loading off, a DOCTYPE that names a DTD is not fetched, and no
		// DTD-based defaults apply to the memo file.
		_prsr.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	}

	/**
	 * Copy the actual xml file to the .bak file if it parses,
	 * otherwise offer to restore it from the .bak file
	 */
	public static void makeBak() {
		// Without a memo file there is nothing to check or back up, so no .bak is made or
		// restored.
		if (!new File(XMLFILE).exists()) return;

		FileInputStream fis = null;
		try {
			// The parser reads the file through an InputSource wrapping this stream. The stream is
			// kept in a local so it can be closed before the copy.
			fis = new FileInputStream(new File(XMLFILE));
			final InputSource src = new InputSource(fis);
			final DOMParser prsr = new DOMParser();
			disableExternalEntities(prsr);
			// Parsing serves only as a well-formedness test. A file that fails to parse jumps to
			// the catch block before the backup copy, so a broken file never overwrites the
			// existing .bak.
			prsr.parse(src);
			final Document doc = prsr.getDocument();
			doc.getDocumentElement().getChildNodes();
			// The stream is closed and cleared before copying, so the source file is not held open
			// during the copy and the later close paths skip it.
			if (fis != null) {
				try {
					fis.close();
				} catch (final Exception ignored) {}
				fis = null;
			}
			// Overwrites the previous backup with the file that has just parsed.
			CL_File.copy(new File(XMLFILE), new File(XMLFILE + ".bak"));
		} catch (final Exception e) {
			// Any exception ends up here, a failed copy to .bak as much as a failed parse, and
			// both lead to the restore prompt.
			if (fis != null) {
				try {
					fis.close();
				} catch (final Exception ignored) {}
				fis = null;
			}
			// The message shows the full path of the memo file followed by ".bak", naming the pair
			// of files before the confirm prompt.
			CL_OptionPane.showMessageDialog(null, "[" + new File(XMLFILE).getPath() + "][.bak]", "FlowMemo", JOptionPane.ERROR_MESSAGE);
			// A NO_OPTION answer exits the application without touching the file. Any other answer
			// copies .bak over the XML file, and the restored copy is not parsed again here.
			if (JOptionPane.NO_OPTION == CL_OptionPane.showConfirmDialog(null, "[" + new File(XMLFILE).getName() + ".bak]>>>[" + new File(XMLFILE).getName() + "] ?", "FlowMemo", JOptionPane.YES_NO_OPTION))
				System.exit(0);
			else CL_File.copy(new File(XMLFILE + ".bak"), new File(XMLFILE));
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (final Exception ignored) {}
			}
		}
	}

	/**
	 * Return the next id from the actual xml file
	 *
	 * @return The next id
	 */
	public static String nextID() {
		// Starting at 0 makes a file with no RECORD, or no MEM_ID, yield "1".
		long lMaxID = 0;

		FileInputStream fis = null;
		try {
			fis = new FileInputStream(new File(XMLFILE));
			final InputSource src = new InputSource(fis);

			final DOMParser prsr = new DOMParser();
			disableExternalEntities(prsr);
			prsr.parse(src);
			final Document doc = prsr.getDocument();

			// The root's children include the whitespace text nodes between elements, so only
			// nodes named exactly RECORD are visited, and only direct children of the root.
			final NodeList connectionsChildren = doc.getDocumentElement().getChildNodes();
			for (int k = 0; k < connectionsChildren.getLength(); k++) {
				if (connectionsChildren.item(k).getNodeName().equals("RECORD")) {
					final Node recordNode = connectionsChildren.item(k);

					final NodeList recordChildren = recordNode.getChildNodes();
					for (int l = 0; l < recordChildren.getLength(); l++) {
						if (recordChildren.item(l).getNodeName().equals("MEM_ID")) {
							// Each MEM_ID text is read as a long and kept if it is larger. For ids
							// 3, 7 and 5 the maximum ends at 7. Text with spaces or letters throws
							// NumberFormatException, which stops the scan.
							if (lMaxID < Long.parseLong(recordChildren.item(l).getTextContent()))
								lMaxID = Long.parseLong(recordChildren.item(l).getTextContent());
						}
					}
				}
			}
		} catch (final Exception e) {
			// On a failure, such as a missing file or an unreadable id, the dialog is shown and
			// the maximum found so far is still used, so a number is returned.
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FlowMemo", JOptionPane.ERROR_MESSAGE);
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (final Exception ignored) {
				}
				fis = null;
			}
		}
		// Returns one above the largest id as a string: "8" for the ids 3, 7 and 5.
		return "" + (lMaxID + 1L);
	}

	/**
	 * Insert a CL_BeanMemo into actual xml file
	 *
	 * @param _bc
	 * 		The CL_BeanMemo
	 *
	 * @return The id of the inserted CL_BeanMemo
	 */
	public static int addRecord(final CL_BeanMemo _bc) {
		// The lock is taken before the next id is read. No other instance that uses the same lock
		// can then add a record with that id between this read and the write below.
		lock();
		// nextID parses the file on its own. The file is then parsed a second time below to build
		// the tree that receives the new record.
		final int iID = Integer.parseInt(nextID());

		FileInputStream fis = null;
		try {
			fis = new FileInputStream(new File(XMLFILE));
			final InputSource src = new InputSource(fis);

			final DOMParser prsr = new DOMParser();
			disableExternalEntities(prsr);
			prsr.parse(src);
			final Document doc = prsr.getDocument();

			Node itemChild, item, value;

			// The children are created in a fixed order starting with MEM_ID. updateRecord only
			// overwrites fields that come after a matching MEM_ID, so this order lets it update
			// every field of records made here.
			itemChild = doc.createElement("RECORD");

			item = doc.createElement("MEM_ID");
			itemChild.appendChild(item);
			value = doc.createTextNode("" + iID);
			item.appendChild(value);

			item = doc.createElement("MEM_CREATIONDATE");
			itemChild.appendChild(item);
			// Dates come from the bean as text. The date selects later parse MEM_MODIFICATIONDATE
			// with the CL_Dateformat formatter, so a text that formatter cannot read stops those
			// scans.
			value = doc.createTextNode(_bc.getCreationDate());
			item.appendChild(value);

			item = doc.createElement("MEM_MODIFICATIONDATE");
			itemChild.appendChild(item);
			value = doc.createTextNode(_bc.getModificationDate());
			item.appendChild(value);

			item = doc.createElement("MEM_TITLE");
			itemChild.appendChild(item);
			value = doc.createTextNode(_bc.getTitle());
			item.appendChild(value);

			item = doc.createElement("MEM_TEXT");
			itemChild.appendChild(item);
			value = doc.createTextNode(_bc.getText());
			item.appendChild(value);

			item = doc.createElement("MEM_PATH");
			itemChild.appendChild(item);
			value = doc.createTextNode(_bc.getPath());
			item.appendChild(value);

			item = doc.createElement("MEM_AUTHOR");
			itemChild.appendChild(item);
			value = doc.createTextNode(_bc.getAuthor());
			item.appendChild(value);

			// Color components and the flow id are written as decimal text, which the select
			// methods read back with Integer.parseInt.
			item = doc.createElement("MEM_R");
			itemChild.appendChild(item);
			value = doc.createTextNode("" + _bc.getR());
			item.appendChild(value);

			item = doc.createElement("MEM_G");
			itemChild.appendChild(item);
			value = doc.createTextNode("" + _bc.getG());
			item.appendChild(value);

			item = doc.createElement("MEM_B");
			itemChild.appendChild(item);
			value = doc.createTextNode("" + _bc.getB());
			item.appendChild(value);

			item = doc.createElement("MEM_FLOWID");
			itemChild.appendChild(item);
			value = doc.createTextNode("" + _bc.getFlowID());
			item.appendChild(value);

			// The record is appended to the root element, whatever comment, processing
			// instruction or DOCTYPE comes before it.
			final Node recordChild = doc.getDocumentElement();
			recordChild.appendChild(itemChild);
			// normalize merges adjacent text nodes and drops empty ones throughout the tree below
			// the root before the write.
			doc.getDocumentElement().normalize();
			// transformXml shows write errors itself and does not rethrow them, so control returns
			// here either way.
			transformXml(doc);
		} catch (final Exception e) {
			// A failure while reading or parsing skips the append and the write, and the file
			// stays as it was.
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FlowMemo", JOptionPane.ERROR_MESSAGE);
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (final Exception ignored) {}
				fis = null;
			}
		}
		// Reached after success and after a caught failure, so the lock file is removed in both
		// cases.
		unlock();
		// The id is returned even when the record could not be written, so callers cannot tell
		// from it whether the insert took place.
		return iID;
	}

	/**
	 * Select all CL_BeanMemo from the actual xml file
	 *
	 * @return an ArrayList of all CL_BeanMemo
	 */
	public static ArrayList<CL_BeanMemo> selectAll() {
		// Stays empty if the file cannot be read, and the caller then gets an empty list after the
		// error dialog.
		final ArrayList<CL_BeanMemo> al = new ArrayList<>();

		FileInputStream fis = null;
		try {
			fis = new FileInputStream(new File(XMLFILE));
			final InputSource src = new InputSource(fis);

			final DOMParser prsr = new DOMParser();
			disableExternalEntities(prsr);
			prsr.parse(src);
			final Document doc = prsr.getDocument();

			// Same walk as in nextID: only direct RECORD children of the root, with whitespace
			// text nodes skipped by the name test.
			final NodeList connectionsChildren = doc.getDocumentElement().getChildNodes();
			for (int k = 0; k < connectionsChildren.getLength(); k++) {
				if (connectionsChildren.item(k).getNodeName().equals("RECORD")) {
					final Node recordNode = connectionsChildren.item(k);

					final NodeList recordChildren = recordNode.getChildNodes();
					// A fresh bean is made for each RECORD. Fields whose element is absent keep
					// whatever the bean's constructor gives them.
					final CL_BeanMemo bc = new CL_BeanMemo();
					for (int l = 0; l < recordChildren.getLength(); l++) {
						// The checks are independent ifs, so the order of elements inside a RECORD
						// does not matter, and if a tag appears twice the later one wins.
						if (recordChildren.item(l).getNodeName().equals("MEM_ID"))
							bc.setID(Integer.parseInt(recordChildren.item(l).getTextContent()));
						if (recordChildren.item(l).getNodeName().equals("MEM_CREATIONDATE"))
							bc.setCreationDate(recordChildren.item(l).getTextContent());
						if (recordChildren.item(l).getNodeName().equals("MEM_MODIFICATIONDATE"))
							bc.setModificationDate(recordChildren.item(l).getTextContent());
						if (recordChildren.item(l).getNodeName().equals("MEM_TITLE"))
							bc.setTitle(recordChildren.item(l).getTextContent());
						if (recordChildren.item(l).getNodeName().equals("MEM_TEXT"))
							bc.setText(recordChildren.item(l).getTextContent());
						if (recordChildren.item(l).getNodeName().equals("MEM_PATH"))
							bc.setPath(recordChildren.item(l).getTextContent());
						if (recordChildren.item(l).getNodeName().equals("MEM_AUTHOR"))
							bc.setAuthor(recordChildren.item(l).getTextContent());
						if (recordChildren.item(l).getNodeName().equals("MEM_R"))
							bc.setR(Integer.parseInt(recordChildren.item(l).getTextContent()));
						if (recordChildren.item(l).getNodeName().equals("MEM_G"))
							bc.setG(Integer.parseInt(recordChildren.item(l).getTextContent()));
						if (recordChildren.item(l).getNodeName().equals("MEM_B"))
							bc.setB(Integer.parseInt(recordChildren.item(l).getTextContent()));
						if (recordChildren.item(l).getNodeName().equals("MEM_FLOWID"))
							bc.setFlowID(Integer.parseInt(recordChildren.item(l).getTextContent()));
					}
					al.add(bc);
				}
			}
		} catch (final Exception e) {
			// After the dialog the method goes on to sort and return the records gathered before
			// the failure.
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FlowMemo", JOptionPane.ERROR_MESSAGE);
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (final Exception ignored) {}
				fis = null;
			}
		}
		// The list is read in file order and then sorted in the natural order that CL_BeanMemo
		// defines.
		Collections.sort(al);
		return al;
	}

	/**
	 * Select all CL_BeanMemo from the today from the actual xml file
	 *
	 * @return an ArrayList of all CL_BeanMemo
	 */
	public static ArrayList<CL_BeanMemo> selectAllToday() {
		// The cutoff is today at 00:00:00 in the default time zone.
		final Calendar c = new GregorianCalendar();
		c.setTime(new Date());
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		// The millisecond field is left as it was, so the cutoff keeps the current millisecond.
		// Run at 14:30:12.345, the cutoff becomes 00:00:00.345.
		c.set(Calendar.SECOND, 0);

		final ArrayList<CL_BeanMemo> al = new ArrayList<>();

		FileInputStream fis = null;
		try {
			fis = new FileInputStream(new File(XMLFILE));
			final InputSource src = new InputSource(fis);

			final DOMParser prsr = new DOMParser();
			disableExternalEntities(prsr);
			prsr.parse(src);
			final Document doc = prsr.getDocument();

			final NodeList connectionsChildren = doc.getDocumentElement().getChildNodes();
			for (int k = 0; k < connectionsChildren.getLength(); k++) {
				if (connectionsChildren.item(k).getNodeName().equals("RECORD")) {
					final Node recordNode = connectionsChildren.item(k);

					final NodeList recordChildren = recordNode.getChildNodes();
					final CL_BeanMemo bc = new CL_BeanMemo();

					// ok turns true only if the record has a MEM_MODIFICATIONDATE later than the
					// cutoff. The creation date plays no part in the filter.
					boolean ok = false;
					for (int l = 0; l < recordChildren.getLength(); l++) {
						if (recordChildren.item(l).getNodeName().equals("MEM_ID"))
							bc.setID(Integer.parseInt(recordChildren.item(l).getTextContent()));
						if (recordChildren.item(l).getNodeName().equals("MEM_CREATIONDATE"))
							bc.setCreationDate(recordChildren.item(l).getTextContent());
						if (recordChildren.item(l).getNodeName().equals("MEM_MODIFICATIONDATE")) {
							bc.setModificationDate(recordChildren.item(l).getTextContent());
							// after() is strict, so a modification exactly at the cutoff is left
							// out. A date the formatter cannot parse throws ParseException, which
							// ends the scan for all remaining records.
							if (CL_Dateformat.getddMMyyyyHHmmss().parse(bc.getModificationDate()).after(c.getTime())) ok = true;
						}
						if (recordChildren.item(l).getNodeName().equals("MEM_TITLE"))
							bc.setTitle(recordChildren.item(l).getTextContent());
						if (recordChildren.item(l).getNodeName().equals("MEM_TEXT"))
							bc.setText(recordChildren.item(l).getTextContent());
						if (recordChildren.item(l).getNodeName().equals("MEM_PATH"))
							bc.setPath(recordChildren.item(l).getTextContent());
						if (recordChildren.item(l).getNodeName().equals("MEM_AUTHOR"))
							bc.setAuthor(recordChildren.item(l).getTextContent());
						if (recordChildren.item(l).getNodeName().equals("MEM_R"))
							bc.setR(Integer.parseInt(recordChildren.item(l).getTextContent()));
						if (recordChildren.item(l).getNodeName().equals("MEM_G"))
							bc.setG(Integer.parseInt(recordChildren.item(l).getTextContent()));
						if (recordChildren.item(l).getNodeName().equals("MEM_B"))
							bc.setB(Integer.parseInt(recordChildren.item(l).getTextContent()));
						if (recordChildren.item(l).getNodeName().equals("MEM_FLOWID"))
							bc.setFlowID(Integer.parseInt(recordChildren.item(l).getTextContent()));
					}
					// Records without a modification date are never added, since ok stays false
					// for them.
					if (ok) al.add(bc);
				}
			}
		} catch (final Exception e) {
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FlowMemo", JOptionPane.ERROR_MESSAGE);
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (final Exception ignored) {}
				fis = null;
			}
		}
		Collections.sort(al);
		return al;
	}

	/**
	 * Select all CL_BeanMemo from the yesterday from the actual xml file
	 *
	 * @return an ArrayList of all CL_BeanMemo
	 */
	public static ArrayList<CL_BeanMemo> selectAllYesterday() {
		// The cutoff is the start of yesterday, and nothing limits the upper end. Records modified
		// today are therefore included too, so the result covers the last two days.
		final Calendar c = new GregorianCalendar();
		c.setTime(new Date());
		// Subtracting a DAY_OF_YEAR through add carries into the previous year. On the first day
		// of a year, the cutoff falls on the last day of the year before.
		c.add(Calendar.DAY_OF_YEAR, -1);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);

		final ArrayList<CL_BeanMemo> al = new ArrayList<>();

		FileInputStream fis = null;
		try {
			fis = new FileInputStream(new File(XMLFILE));
			final InputSource src = new InputSource(fis);

			final DOMParser prsr = new DOMParser();
			disableExternalEntities(prsr);
			prsr.parse(src);
			final Document doc = prsr.getDocument();

			final NodeList connectionsChildren = doc.getDocumentElement().getChildNodes();
			for (int k = 0; k < connectionsChildren.getLength(); k++) {
				if (connectionsChildren.item(k).getNodeName().equals("RECORD")) {
					final Node recordNode = connectionsChildren.item(k);

					final NodeList recordChildren = recordNode.getChildNodes();
					final CL_BeanMemo bc = new CL_BeanMemo();

					boolean ok = false;
					for (int l = 0; l < recordChildren.getLength(); l++) {
						if (recordChildren.item(l).getNodeName().equals("MEM_ID"))
							bc.setID(Integer.parseInt(recordChildren.item(l).getTextContent()));
						if (recordChildren.item(l).getNodeName().equals("MEM_CREATIONDATE"))
							bc.setCreationDate(recordChildren.item(l).getTextContent());
						if (recordChildren.item(l).getNodeName().equals("MEM_MODIFICATIONDATE")) {
							bc.setModificationDate(recordChildren.item(l).getTextContent());
							// Same strict comparison as in selectAllToday, with the earlier
							// cutoff.
							if (CL_Dateformat.getddMMyyyyHHmmss().parse(bc.getModificationDate()).after(c.getTime())) ok = true;
						}
						if (recordChildren.item(l).getNodeName().equals("MEM_TITLE"))
							bc.setTitle(recordChildren.item(l).getTextContent());
						if (recordChildren.item(l).getNodeName().equals("MEM_TEXT"))
							bc.setText(recordChildren.item(l).getTextContent());
						if (recordChildren.item(l).getNodeName().equals("MEM_PATH"))
							bc.setPath(recordChildren.item(l).getTextContent());
						if (recordChildren.item(l).getNodeName().equals("MEM_AUTHOR"))
							bc.setAuthor(recordChildren.item(l).getTextContent());
						if (recordChildren.item(l).getNodeName().equals("MEM_R"))
							bc.setR(Integer.parseInt(recordChildren.item(l).getTextContent()));
						if (recordChildren.item(l).getNodeName().equals("MEM_G"))
							bc.setG(Integer.parseInt(recordChildren.item(l).getTextContent()));
						if (recordChildren.item(l).getNodeName().equals("MEM_B"))
							bc.setB(Integer.parseInt(recordChildren.item(l).getTextContent()));
						if (recordChildren.item(l).getNodeName().equals("MEM_FLOWID"))
							bc.setFlowID(Integer.parseInt(recordChildren.item(l).getTextContent()));
					}
					if (ok) al.add(bc);
				}
			}
		} catch (final Exception e) {
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FlowMemo", JOptionPane.ERROR_MESSAGE);
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (final Exception ignored) {}
				fis = null;
			}
		}
		Collections.sort(al);
		return al;
	}

	/**
	 * Select all CL_BeanMemo from minus one week from the actual xml file
	 *
	 * @return an ArrayList of all CL_BeanMemo
	 */
	public static ArrayList<CL_BeanMemo> selectAllMinusOneWeek() {
		final Calendar c = new GregorianCalendar();
		c.setTime(new Date());
		// Seven days back at midnight. Run on day D, it keeps records modified after the start of
		// day D-7, which spans eight calendar days counting today.
		c.add(Calendar.DAY_OF_YEAR, -7);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);

		final ArrayList<CL_BeanMemo> al = new ArrayList<>();

		FileInputStream fis = null;
		try {
			fis = new FileInputStream(new File(XMLFILE));
			final InputSource src = new InputSource(fis);

			final DOMParser prsr = new DOMParser();
			disableExternalEntities(prsr);
			prsr.parse(src);
			final Document doc = prsr.getDocument();

			final NodeList connectionsChildren = doc.getDocumentElement().getChildNodes();
			for (int k = 0; k < connectionsChildren.getLength(); k++) {
				if (connectionsChildren.item(k).getNodeName().equals("RECORD")) {
					final Node recordNode = connectionsChildren.item(k);

					final NodeList recordChildren = recordNode.getChildNodes();
					final CL_BeanMemo bc = new CL_BeanMemo();

					boolean ok = false;
					for (int l = 0; l < recordChildren.getLength(); l++) {
						if (recordChildren.item(l).getNodeName().equals("MEM_ID"))
							bc.setID(Integer.parseInt(recordChildren.item(l).getTextContent()));
						if (recordChildren.item(l).getNodeName().equals("MEM_CREATIONDATE"))
							bc.setCreationDate(recordChildren.item(l).getTextContent());
						if (recordChildren.item(l).getNodeName().equals("MEM_MODIFICATIONDATE")) {
							bc.setModificationDate(recordChildren.item(l).getTextContent());
							if (CL_Dateformat.getddMMyyyyHHmmss().parse(bc.getModificationDate()).after(c.getTime())) ok = true;
						}
						if (recordChildren.item(l).getNodeName().equals("MEM_TITLE"))
							bc.setTitle(recordChildren.item(l).getTextContent());
						if (recordChildren.item(l).getNodeName().equals("MEM_TEXT"))
							bc.setText(recordChildren.item(l).getTextContent());
						if (recordChildren.item(l).getNodeName().equals("MEM_PATH"))
							bc.setPath(recordChildren.item(l).getTextContent());
						if (recordChildren.item(l).getNodeName().equals("MEM_AUTHOR"))
							bc.setAuthor(recordChildren.item(l).getTextContent());
						if (recordChildren.item(l).getNodeName().equals("MEM_R"))
							bc.setR(Integer.parseInt(recordChildren.item(l).getTextContent()));
						if (recordChildren.item(l).getNodeName().equals("MEM_G"))
							bc.setG(Integer.parseInt(recordChildren.item(l).getTextContent()));
						if (recordChildren.item(l).getNodeName().equals("MEM_B"))
							bc.setB(Integer.parseInt(recordChildren.item(l).getTextContent()));
						if (recordChildren.item(l).getNodeName().equals("MEM_FLOWID"))
							bc.setFlowID(Integer.parseInt(recordChildren.item(l).getTextContent()));
					}
					if (ok) al.add(bc);
				}
			}
		} catch (final Exception e) {
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FlowMemo", JOptionPane.ERROR_MESSAGE);
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (final Exception ignored) {}
				fis = null;
			}
		}
		Collections.sort(al);
		return al;
	}

	/**
	 * Select all CL_BeanMemo from minus one month from the actual xml file
	 *
	 * @return an ArrayList of all CL_BeanMemo
	 */
	public static ArrayList<CL_BeanMemo> selectAllMinusOneMonth() {
		final Calendar c = new GregorianCalendar();
		c.setTime(new Date());
		// Calendar.add on MONTH keeps the day of month, but lowers it to the last day of the
		// earlier month when that month is shorter. Run on the 31st after a 30-day month, the
		// cutoff is the 30th.
		c.add(Calendar.MONTH, -1);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);

		final ArrayList<CL_BeanMemo> al = new ArrayList<>();

		FileInputStream fis = null;
		try {
			fis = new FileInputStream(new File(XMLFILE));
			final InputSource src = new InputSource(fis);

			final DOMParser prsr = new DOMParser();
			disableExternalEntities(prsr);
			prsr.parse(src);
			final Document doc = prsr.getDocument();

			final NodeList connectionsChildren = doc.getDocumentElement().getChildNodes();
			for (int k = 0; k < connectionsChildren.getLength(); k++) {
				if (connectionsChildren.item(k).getNodeName().equals("RECORD")) {
					final Node recordNode = connectionsChildren.item(k);

					final NodeList recordChildren = recordNode.getChildNodes();
					final CL_BeanMemo bc = new CL_BeanMemo();

					boolean ok = false;
					for (int l = 0; l < recordChildren.getLength(); l++) {
						if (recordChildren.item(l).getNodeName().equals("MEM_ID"))
							bc.setID(Integer.parseInt(recordChildren.item(l).getTextContent()));
						if (recordChildren.item(l).getNodeName().equals("MEM_CREATIONDATE"))
							bc.setCreationDate(recordChildren.item(l).getTextContent());
						if (recordChildren.item(l).getNodeName().equals("MEM_MODIFICATIONDATE")) {
							bc.setModificationDate(recordChildren.item(l).getTextContent());
							// Same filter as the other date selects, measured against the cutoff
							// one month back.
							if (CL_Dateformat.getddMMyyyyHHmmss().parse(bc.getModificationDate()).after(c.getTime())) ok = true;
						}
						if (recordChildren.item(l).getNodeName().equals("MEM_TITLE"))
							bc.setTitle(recordChildren.item(l).getTextContent());
						if (recordChildren.item(l).getNodeName().equals("MEM_TEXT"))
							bc.setText(recordChildren.item(l).getTextContent());
						if (recordChildren.item(l).getNodeName().equals("MEM_PATH"))
							bc.setPath(recordChildren.item(l).getTextContent());
						if (recordChildren.item(l).getNodeName().equals("MEM_AUTHOR"))
							bc.setAuthor(recordChildren.item(l).getTextContent());
						if (recordChildren.item(l).getNodeName().equals("MEM_R"))
							bc.setR(Integer.parseInt(recordChildren.item(l).getTextContent()));
						if (recordChildren.item(l).getNodeName().equals("MEM_G"))
							bc.setG(Integer.parseInt(recordChildren.item(l).getTextContent()));
						if (recordChildren.item(l).getNodeName().equals("MEM_B"))
							bc.setB(Integer.parseInt(recordChildren.item(l).getTextContent()));
						if (recordChildren.item(l).getNodeName().equals("MEM_FLOWID"))
							bc.setFlowID(Integer.parseInt(recordChildren.item(l).getTextContent()));
					}
					if (ok) al.add(bc);
				}
			}
		} catch (final Exception e) {
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FlowMemo", JOptionPane.ERROR_MESSAGE);
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (final Exception ignored) {}
				fis = null;
			}
		}
		Collections.sort(al);
		return al;
	}

	/**
	 * Select all CL_BeanMemo with the given flow id from the actual xml file
	 *
	 * @param _iFlowID
	 * 		The given flow id
	 *
	 * @return an ArrayList of CL_BeanMemo
	 */
	public static ArrayList<CL_BeanMemo> selectAllByFlowID(final int _iFlowID) {
		final ArrayList<CL_BeanMemo> al = new ArrayList<>();

		FileInputStream fis = null;
		try {
			fis = new FileInputStream(new File(XMLFILE));
			final InputSource src = new InputSource(fis);

			final DOMParser prsr = new DOMParser();
			disableExternalEntities(prsr);
			prsr.parse(src);
			final Document doc = prsr.getDocument();

			final NodeList messagesChildren = doc.getDocumentElement().getChildNodes();
			for (int k = 0; k < messagesChildren.getLength(); k++) {
				if (messagesChildren.item(k).getNodeName().equals("RECORD")) {
					final Node recordNode = messagesChildren.item(k);
					final NodeList recordChildren = recordNode.getChildNodes();

					// ok reflects only the flow id. It is set when MEM_FLOWID is read, so a record
					// without that element is left out.
					boolean ok = false;
					final CL_BeanMemo bc = new CL_BeanMemo();
					for (int l = 0; l < recordChildren.getLength(); l++) {
						if (recordChildren.item(l).getNodeName().equals("MEM_ID"))
							bc.setID(Integer.parseInt(recordChildren.item(l).getTextContent()));
						if (recordChildren.item(l).getNodeName().equals("MEM_CREATIONDATE"))
							bc.setCreationDate(recordChildren.item(l).getTextContent());
						if (recordChildren.item(l).getNodeName().equals("MEM_MODIFICATIONDATE"))
							bc.setModificationDate(recordChildren.item(l).getTextContent());
						if (recordChildren.item(l).getNodeName().equals("MEM_TITLE"))
							bc.setTitle(recordChildren.item(l).getTextContent());
						if (recordChildren.item(l).getNodeName().equals("MEM_TEXT"))
							bc.setText(recordChildren.item(l).getTextContent());
						if (recordChildren.item(l).getNodeName().equals("MEM_PATH"))
							bc.setPath(recordChildren.item(l).getTextContent());
						if (recordChildren.item(l).getNodeName().equals("MEM_AUTHOR"))
							bc.setAuthor(recordChildren.item(l).getTextContent());
						if (recordChildren.item(l).getNodeName().equals("MEM_R"))
							bc.setR(Integer.parseInt(recordChildren.item(l).getTextContent()));
						if (recordChildren.item(l).getNodeName().equals("MEM_G"))
							bc.setG(Integer.parseInt(recordChildren.item(l).getTextContent()));
						if (recordChildren.item(l).getNodeName().equals("MEM_B"))
							bc.setB(Integer.parseInt(recordChildren.item(l).getTextContent()));
						if (recordChildren.item(l).getNodeName().equals("MEM_FLOWID")) {
							bc.setFlowID(Integer.parseInt(recordChildren.item(l).getTextContent()));
							// If MEM_FLOWID appears twice in a record, the last one decides. With
							// the value 4 and a request for 4, the record is kept.
							ok = bc.getFlowID() == _iFlowID;
						}
					}
					if (ok) al.add(bc);
				}
			}
		} catch (final Exception e) {
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FlowMemo", JOptionPane.ERROR_MESSAGE);
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (final Exception ignored) {}
				fis = null;
			}
		}
		Collections.sort(al);
		return al;
	}

	/**
	 * Update a CL_BeanMemo from actual xml file
	 *
	 * @param _bc
	 * 		The CL_BeanMemo
	 */
	public static void updateRecord(final CL_BeanMemo _bc) {
		// Held across the read, the edit and the write, so no other instance that also locks can
		// write in between.
		lock();

		FileInputStream fis = null;
		try {
			fis = new FileInputStream(new File(XMLFILE));
			final InputSource src = new InputSource(fis);

			final DOMParser prsr = new DOMParser();
			disableExternalEntities(prsr);
			prsr.parse(src);
			final Document doc = prsr.getDocument();

			final NodeList connectionsChildren = doc.getDocumentElement().getChildNodes();
			for (int k = 0; k < connectionsChildren.getLength(); k++) {
				if (connectionsChildren.item(k).getNodeName().equals("RECORD")) {
					final Node recordNode = connectionsChildren.item(k);

					final NodeList recordChildren = recordNode.getChildNodes();

					// ok is reset for each record and turns true at the MEM_ID whose text matches.
					// From then on, every later field of that record is overwritten.
					boolean ok = false;
					for (int l = 0; l < recordChildren.getLength(); l++) {
						if (recordChildren.item(l).getNodeName().equals("MEM_ID")) {
							// The comparison is on text: the id 5 matches "5" but not "05" or " 5
							// ". Every record whose id matches is updated, not just the first.
							if (recordChildren.item(l).getTextContent().equals("" + _bc.getID()))
								ok = true;
						}
						// Elements placed before MEM_ID inside a record are not revisited once ok
						// turns true. Only records that keep MEM_ID first, as addRecord writes
						// them, get every field updated.
						if (ok && recordChildren.item(l).getNodeName().equals("MEM_CREATIONDATE"))
							recordChildren.item(l).setTextContent(_bc.getCreationDate());
						if (ok && recordChildren.item(l).getNodeName().equals("MEM_MODIFICATIONDATE"))
							recordChildren.item(l).setTextContent(_bc.getModificationDate());
						if (ok && recordChildren.item(l).getNodeName().equals("MEM_TITLE"))
							recordChildren.item(l).setTextContent(_bc.getTitle());
						if (ok && recordChildren.item(l).getNodeName().equals("MEM_TEXT"))
							recordChildren.item(l).setTextContent(_bc.getText());
						if (ok && recordChildren.item(l).getNodeName().equals("MEM_PATH"))
							recordChildren.item(l).setTextContent(_bc.getPath());
						if (ok && recordChildren.item(l).getNodeName().equals("MEM_AUTHOR"))
							recordChildren.item(l).setTextContent(_bc.getAuthor());
						if (ok && recordChildren.item(l).getNodeName().equals("MEM_R"))
							recordChildren.item(l).setTextContent("" + _bc.getR());
						if (ok && recordChildren.item(l).getNodeName().equals("MEM_G"))
							recordChildren.item(l).setTextContent("" + _bc.getG());
						if (ok && recordChildren.item(l).getNodeName().equals("MEM_B"))
							recordChildren.item(l).setTextContent("" + _bc.getB());
						if (ok && recordChildren.item(l).getNodeName().equals("MEM_FLOWID"))
							recordChildren.item(l).setTextContent("" + _bc.getFlowID());
					}
				}
			}
			// Written back even when no record matched. In that case the content is unchanged
			// apart from the output formatting.
			transformXml(doc);
		} catch (final Exception e) {
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FlowMemo", JOptionPane.ERROR_MESSAGE);
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (final Exception ignored) {}
				fis = null;
			}
		}
		unlock();
	}

	/**
	 * Delete all CL_BeanMemo with the given flow id from actual xml file
	 *
	 * @param _iFlowID
	 * 		The given flow id of all records to delete
	 */
	public static void deleteRecordsByFlowID(final int _iFlowID) {
		// Same locking rule as updateRecord: held across the read, the removals and the write.
		lock();

		FileInputStream fis = null;
		try {
			fis = new FileInputStream(new File(XMLFILE));
			final InputSource src = new InputSource(fis);

			final DOMParser prsr = new DOMParser();
			disableExternalEntities(prsr);
			prsr.parse(src);
			final Document doc = prsr.getDocument();

			// Walks the root's direct children by index. A removal below shifts every later node
			// back by one position in this live list.
			final NodeList messagesChildren = doc.getDocumentElement().getChildNodes();
			for (int k = 0; k < messagesChildren.getLength(); k++) {
				if (messagesChildren.item(k).getNodeName().equals("RECORD")) {
					final Node recordNode = messagesChildren.item(k);
					final NodeList recordChildren = recordNode.getChildNodes();

					for (int l = 0; l < recordChildren.getLength(); l++) {
						if (recordChildren.item(l).getNodeName().equals("MEM_FLOWID")) {
							// Matched as text against the decimal form of the flow id, so flow id
							// 12 matches "12" only.
							if (recordChildren.item(l).getTextContent().equals("" + _iFlowID)) {
								// The record is detached through its parent, which here is the
								// root element.
								messagesChildren.item(k).getParentNode().removeChild(messagesChildren.item(k));
								// The live list then holds the next node at k, so k is looked at again.
								k--;
							}
						}
					}
				}
			}
			transformXml(doc);
		} catch (final Exception e) {
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FlowMemo", JOptionPane.ERROR_MESSAGE);
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (final Exception ignored) {}
				fis = null;
			}
		}
		unlock();
	}

	/**
	 * Delete a CL_BeanMemo from actual xml file
	 *
	 * @param _iID
	 * 		The id of the CL_BeanMemo to delete
	 */
	public static void deleteRecordByID(final int _iID) {
		lock();

		FileInputStream fis = null;
		try {
			fis = new FileInputStream(new File(XMLFILE));
			final InputSource src = new InputSource(fis);

			final DOMParser prsr = new DOMParser();
			disableExternalEntities(prsr);
			prsr.parse(src);
			final Document doc = prsr.getDocument();

			// Same walk over direct RECORD children of the root as in the other methods.
			final NodeList connectionsChildren = doc.getDocumentElement().getChildNodes();
			for (int k = 0; k < connectionsChildren.getLength(); k++) {
				if (connectionsChildren.item(k).getNodeName().equals("RECORD")) {
					final Node recordNode = connectionsChildren.item(k);
					final NodeList recordChildren = recordNode.getChildNodes();

					for (int l = 0; l < recordChildren.getLength(); l++) {
						if (recordChildren.item(l).getNodeName().equals("MEM_ID")) {
							// Matched as text against the decimal form of the id, as in
							// updateRecord, and a matching record is detached from the root.
							if (recordChildren.item(l).getTextContent().equals("" + _iID))
								connectionsChildren.item(k).getParentNode().removeChild(connectionsChildren.item(k));
						}
					}
				}
			}
			// Written back even when no record matched.
			transformXml(doc);
		} catch (final Exception e) {
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FlowMemo", JOptionPane.ERROR_MESSAGE);
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (final Exception ignored) {}
				fis = null;
			}
		}
		// The lock is released after success and after a caught failure alike.
		unlock();
	}

	/**
	 * Write the Document to the actual xml file
	 *
	 * @param _document
	 * 		The Document to write
	 */
	public static void transformXml(final Document _document) {
		try {
			// Wraps the whole document, including any nodes before and after the root, as the
			// source to serialize.
			final Source source = new DOMSource(_document);
			final File file = new File(XMLFILE);
			// The file's content is replaced, so each change writes the whole tree out rather than
			// only the edited record.
			final Result resultat = new StreamResult(file);
			final TransformerFactory fabrique = TransformerFactory.newInstance();
			final Transformer transformer = fabrique.newTransformer();
			// Asks the transformer to indent the output; how much whitespace it adds depends on
			// the transformer in use.
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			// The XML declaration names UTF-8, and characters are written in that encoding.
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.transform(source, resultat);
		} catch (final Exception e) {
			// A failed write only shows a dialog. Callers then go on to unlock as they do after a
			// successful write.
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FlowMemo", JOptionPane.ERROR_MESSAGE);
		}
	}

}
