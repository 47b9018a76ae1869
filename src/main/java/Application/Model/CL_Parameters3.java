/*
 * Updates values in a parameter file that uses the same RECORD, PAR_NAME and PAR_VALUE layout as
 * the other model classes. updateRecord parses the file, sets every PAR_VALUE that follows a
 * matching name, and passes the tree to transformXml, which overwrites the file with indented
 * UTF-8 output. A record named TRYS is never changed through this method.
 */
package Application.Model;

import Constants.CL_Constants;

import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;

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

public class CL_Parameters3 implements CL_Constants {

	private static String XMLFILE = CL_Path.getDefault() + "XML/PARAMETERS3.XML";

	/**
	 * Updates the PAR_VALUE value associated with the PAR_NAME parameter.
	 *
	 * @param _sName
	 * @param _sValue
	 */
	public static void updateRecord (String _sName, String _sValue) {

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

					// Reset for each record so that a match is limited to the record in which its
					// PAR_NAME appears.
					ok1 = false;

					for(int l=0; l < recordChildren.getLength(); l++)
					{
						// The name TRYS never raises the flag, so updateRecord("TRYS", "5")
						// changes nothing but still rewrites the file.
						if (
					 		 (recordChildren.item(l).getNodeName().equals("PAR_NAME")) &&
					 		 (!recordChildren.item(l).getTextContent().equals("TRYS")) &&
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

			// Saving happens whether or not any record matched, and before the finally closes the
			// input stream.
			transformXml(doc);
		}
		catch (Exception e)
		{
			// Nothing is thrown to the caller, so a failed update is visible only through this
			// dialog.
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
