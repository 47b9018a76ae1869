/*
 * Manages a parameter file that lists RECORD elements, each with a PAR_NAME and a PAR_VALUE.
 * makeBak parses the file as a readability check and copies it to a .bak file; if parsing fails,
 * it asks the user whether to restore the file from that .bak or exit the application. selectAll
 * loads every record into beans, get looks up one value, and set overwrites matching values and
 * saves them through transformXml. Every method reads the file afresh, and errors are reported
 * through dialogs instead of being thrown.
 */
package Application.Model;

import Bean.CL_BeanParameter;

import Constants.CL_Constants;

import Util.CL_File;
import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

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

public class CL_Parameters implements CL_Constants {

	private static String XMLFILE = CL_Path.getDefault() + "XML/PARAMETERS.XML";

	public static void makeBak () {

		NodeList parameterChildren;
		Document doc;
		FileInputStream fis = null;
		InputSource src;
		DOMParser prsr;

		// With no parameter file there is nothing to back up, and no dialog is shown.
		if (!new File(XMLFILE).exists())
		{
			return;
		}

		try
		{
			fis = new FileInputStream(new File(XMLFILE));
			src = new InputSource(fis);
			prsr = new DOMParser();
			// A successful parse is what allows the copy below, so the .bak is only refreshed from
			// a file that parsed.
			prsr.parse(src);
			doc = prsr.getDocument();

			parameterChildren = doc.getDocumentElement().getChildNodes();

			// Closed before copying so the source file is no longer held open by this stream.
			if (fis != null) {
			    try { fis.close(); } catch (Exception ex) {}
			    fis = null;
			}

			CL_File.copy(new File(XMLFILE), new File(XMLFILE+".bak"));

		}
		catch (Exception e)
		{
        	// The stream is closed before the dialogs, which wait for the user.
        	if (fis != null) {
        	    try { fis.close(); } catch (Exception ex) {}
        	    fis = null;
        	}

			CL_OptionPane.showMessageDialog(null,
											"["+new File(XMLFILE).getPath()+"][.bak]", "FlowMemo",
											JOptionPane.ERROR_MESSAGE);

			// When parsing fails, the user is asked what to do. NO_OPTION ends the
			// application, and any other answer copies the .bak back over the unreadable file.
			if (JOptionPane.NO_OPTION == CL_OptionPane.showConfirmDialog(null,
													 "["+new File(XMLFILE).getName()+".bak]>>>["+new File(XMLFILE).getName()+"] ?", "FlowMemo",
													 JOptionPane.YES_NO_OPTION)
				)
			{
				// Answering no ends the whole application with status 0.
				System.exit(0);
			}
			else {
				// Any other answer overwrites the unreadable file with the last backup.
				CL_File.copy(new File(XMLFILE+".bak"), new File(XMLFILE));
			}

		}
    	finally {
	    	if (fis != null) {
    		    try { fis.close(); } catch (Exception ex) {}
    		    fis = null;
	    	}
		}


	}

	public static ArrayList<CL_BeanParameter> selectAll () {

		NodeList parameterChildren;
		NodeList recordChildren;
		Document doc;
		FileInputStream fis = null;
		InputSource src;
		DOMParser prsr;
		Node recordNode;
		ArrayList<CL_BeanParameter> al = new ArrayList<CL_BeanParameter>();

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

					// A new bean is made for each record. If a record repeats PAR_NAME or
					// PAR_VALUE, the last occurrence wins, and a missing field keeps the bean's
					// default.
					CL_BeanParameter bm = new CL_BeanParameter();

					for(int l=0; l < recordChildren.getLength(); l++)
					{
						if(recordChildren.item(l).getNodeName().equals("PAR_NAME")) {
							bm.setName(recordChildren.item(l).getTextContent());
						}
						if(recordChildren.item(l).getNodeName().equals("PAR_VALUE")) {
							bm.setValue(recordChildren.item(l).getTextContent());
						}
					}

					// Each RECORD is added, even one without a PAR_NAME or PAR_VALUE.
					al.add(bm);

				}

			}

		}
		catch (Exception e)
		{
			CL_OptionPane.showMessageDialog(null,
						e.getMessage()+" ["+new File(XMLFILE).getName()+"]", "FlowMemo",
						JOptionPane.ERROR_MESSAGE);
		}
    	finally {
	    	if (fis != null) {
    		    try { fis.close(); } catch (Exception ex) {}
    		    fis = null;
	    	}
		}

		// After a failure, such as a missing file, the list holds only the records read before the
		// error, or none at all.
		return al;

	}

	/**
	 * Returns the PAR_VALUE value associated with the PAR_NAME parameter.
	 *
	 * @param _sName
	 * @return PAR_VALUE value
	 */
	public static String get (String _sName) {

		// Checked before any parsing, so a missing file returns an empty string without a dialog.
		if (!new File(XMLFILE).exists())
		{
			return "";
		}

		NodeList parameterChildren;
		NodeList recordChildren;
		Document doc;
		boolean ok1 = false;
		FileInputStream fis = null;
		InputSource src;
		DOMParser prsr;
		Node recordNode;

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

					// Reset for each record so that a name match cannot carry over to the
					// PAR_VALUE of a later record.
					ok1 = false;

					for(int l=0; l < recordChildren.getLength(); l++)
					{
						if (
							(recordChildren.item(l).getNodeName().equals("PAR_NAME")) &&
							(recordChildren.item(l).getTextContent().equals(_sName))
						   ) {
							ok1 = true;
						}

						// A PAR_VALUE counts only when it follows the matching PAR_NAME inside the
						// same record.
						if (
							(ok1) &&
							(recordChildren.item(l).getNodeName().equals("PAR_VALUE")) ) {

							// The early return skips the close at the end of the method, so the
							// stream is closed here.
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
			CL_OptionPane.showMessageDialog(null,
						e.getMessage()+" ["+new File(XMLFILE).getName()+"]", "FlowMemo",
						JOptionPane.ERROR_MESSAGE);
		}

		if (fis != null) {
   		    try { fis.close(); } catch (Exception ex) {}
   		    fis = null;
		}

		// No match, a failure and an empty stored value all give "", so callers cannot tell them
		// apart.
		return "";

	}

	/**
	 * Updates the PAR_VALUE value associated with the PAR_NAME parameter.
	 *
	 * @param _sName
	 * @param _sValue
	 */
	public static void set (String _sName, String _sValue) {

		// There is no existence check here, so a missing file leads to an error dialog instead of
		// a silent return.
		NodeList parameterChildren;
		NodeList recordChildren;
		Document doc;
		boolean ok1 = false;
		FileInputStream fis = null;
		InputSource src;
		DOMParser prsr;
		Node recordNode;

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

							// Every record whose name matches is updated, not only the first one.
							recordChildren.item(l).setTextContent(_sValue);

						}

					}

				}

			}

			// The file is rewritten whether or not any record matched.
			transformXml(doc);
		}
		catch (Exception e)
		{
			CL_OptionPane.showMessageDialog(null,
						e.getMessage()+" ["+new File(XMLFILE).getName()+"]", "FlowMemo",
						JOptionPane.ERROR_MESSAGE);
		}
    	finally {
	    	if (fis != null) {
    		    try { fis.close(); } catch (Exception ex) {}
    		    fis = null;
	    	}
		}

	}

	/**
	 * Serialises the whole document over XMLFILE with indentation and UTF-8 encoding; the caller's
	 * input stream is still open at this point.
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
			CL_OptionPane.showMessageDialog(null,
						e.getMessage()+" ["+new File(XMLFILE).getName()+"]", "FlowMemo",
						JOptionPane.ERROR_MESSAGE);
        }

}

}
