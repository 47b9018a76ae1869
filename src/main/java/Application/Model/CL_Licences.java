/*
 * Reads and rewrites name/value pairs kept in an XML file under the default path, where each
 * RECORD child of the root element holds a PAR_NAME and a PAR_VALUE. get parses the whole file on
 * every call and returns the value of the first matching record. set parses it, overwrites the
 * value of every matching record and hands the changed tree to transformXml, which writes it back
 * over the same file. Both methods do nothing useful when the file is absent, and errors are shown
 * in a dialog instead of being thrown.
 */
package Application.Model;

import Constants.CL_Constants;

import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;

import javax.swing.JFrame;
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

public class CL_Licences implements CL_Constants {

	/**
	 * Computed once when the class is initialised, from whatever CL_Path.getDefault() returns at
	 * that moment.
	 */
	private static String XMLFILE = CL_Path.getDefault() + "XML/LICENCE.XML";

	/**
	 * get and set both call this first, so a missing file yields an empty string or no change
	 * instead of an error dialog.
	 */
	public static boolean exists () {

		return new File(XMLFILE).exists();

	}

	/**
	 * Returns the PAR_VALUE value associated with the PAR_NAME parameter.
	 *
	 * @param _sName
	 * @return PAR_VALUE value
	 */
	public static String get (String _sName) {

		NodeList parameterChildren;
		NodeList recordChildren;
		Document doc;
		boolean ok1 = false;
		FileInputStream fis = null;
		InputSource src;
		DOMParser prsr;
		Node recordNode;

		if (!exists())
		{
			// An empty string here means the file is missing, while null at the end means no match
			// or a failure.
			return "";
		}

		try
		{
			fis = new FileInputStream(new File(XMLFILE));
			src = new InputSource(fis);
			prsr = new DOMParser();
			prsr.parse(src);
			doc = prsr.getDocument();

			parameterChildren = doc.getDocumentElement().getChildNodes();

			// Only children named RECORD are examined, so whitespace text nodes between records
			// are skipped.
			for(int k=0; k < parameterChildren.getLength(); k++)
			{
				if(parameterChildren.item(k).getNodeName().equals("RECORD"))
				{
					recordNode = parameterChildren.item(k);
					recordChildren = recordNode.getChildNodes();

					// Reset for each record so that a name matched in one record cannot pick up
					// the PAR_VALUE of the next one.
					ok1 = false;

					for(int l=0; l < recordChildren.getLength(); l++)
					{
						if (
							(recordChildren.item(l).getNodeName().equals("PAR_NAME")) &&
							(recordChildren.item(l).getTextContent().equals(_sName))
						   ) {
							ok1 = true;
						}

						// The flag is raised during the same scan, so a PAR_VALUE counts only if
						// it comes after the matching PAR_NAME in its record; a record listing
						// PAR_VALUE first is never matched.
						if (
							(ok1) &&
							(recordChildren.item(l).getNodeName().equals("PAR_VALUE")) ) {

							// This early return skips the close after the try, so the stream is
							// closed here.
							if (fis != null) {
							    try { fis.close(); } catch (Exception ex) {}
							    fis = null;
							}

							return recordChildren.item(l).getTextContent();

						}

					}

				}

			}

		}
		catch (Exception e)
		{
			CL_OptionPane.showMessageDialog((JFrame) null,
						e.getMessage()+" ["+new File(XMLFILE).getName()+"]", "FlowMemo",
						0);
		}

		if (fis != null) {
   		    try { fis.close(); } catch (Exception ex) {}
   		    fis = null;
		}

		// Reached when no record matched _sName or when reading failed.
		return null;

	}

	/**
	 * Updates the PAR_VALUE value associated with the PAR_NAME parameter.
	 *
	 * @param _sName
	 * @param _sValue
	 */
	public static void set (String _sName, String _sValue) {

		NodeList parameterChildren;
		NodeList recordChildren;
		Document doc;
		boolean ok1 = false;
		FileInputStream fis = null;
		InputSource src;
		DOMParser prsr;
		Node recordNode;

		if (!exists())
		{
			return;
		}

		try
		{
			fis = new FileInputStream(new File(XMLFILE));
			src = new InputSource(fis);
			prsr = new DOMParser();
			prsr.parse(src);
			doc = prsr.getDocument();

			parameterChildren = doc.getDocumentElement().getChildNodes();

			for(int k=0; k < parameterChildren.getLength(); k++)
			{

				if(parameterChildren.item(k).getNodeName().equals("RECORD"))
				{
					recordNode = parameterChildren.item(k);
					recordChildren = recordNode.getChildNodes();

					ok1 = false;

					for(int l=0; l < recordChildren.getLength(); l++)
					{
						if (
					 		 (recordChildren.item(l).getNodeName().equals("PAR_NAME")) &&
					 		 (recordChildren.item(l).getTextContent().equals(_sName)) ) {
							ok1 = true;
						}

						if (
						     (ok1) &&
						     (recordChildren.item(l).getNodeName().equals("PAR_VALUE")) ) {

							// A null value is stored as empty text.
							if (_sValue == null) {
								recordChildren.item(l).setTextContent("");
							}
							else {
								recordChildren.item(l).setTextContent(_sValue);
							}

						}

					}

				}

			}

			// The file is rewritten even when no record matched, and this happens before the
			// finally closes the input stream.
			transformXml(doc);
		}
		catch (Exception e)
		{
			CL_OptionPane.showMessageDialog((JFrame) null,
						e.getMessage()+" ["+new File(XMLFILE).getName()+"]", "FlowMemo",
						0);
		}
    	finally {
	    	if (fis != null) {
    		    try { fis.close(); } catch (Exception ex) {}
    		    fis = null;
	    	}
		}

	}

	/**
	 * Serialises the whole document with indentation and UTF-8 encoding, replacing the content of
	 * XMLFILE; any failure is only reported in a dialog.
	 */
	public static void transformXml (Document _document) {

		Source source;
		File file;
        Result resultat;
		TransformerFactory fabrique;
		Transformer transformer;

        try {
            source = new DOMSource(_document);
            file = new File(XMLFILE);
            resultat = new StreamResult(file);
            fabrique = TransformerFactory.newInstance();
            transformer = fabrique.newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            transformer.transform(source, resultat);

        } catch (Exception e) {
			CL_OptionPane.showMessageDialog((JFrame) null,
						e.getMessage()+" ["+new File(XMLFILE).getName()+"]", "FlowMemo",
						0);
        }

}

}
