/*
 * Keeps memo records in an XML file, one RECORD element per memo under the root. nextID scans
 * every MEM_ID to find the largest one and returns one more, as text. addRecord calls nextID,
 * parses the file again, builds a RECORD holding the eleven fields taken from the bean, appends it
 * under the root and saves the document through transformXml. Each call rereads the file from
 * disk, so the IDs follow what is on disk at that moment.
 */
package Application.Model;

import Bean.CL_BeanMemo;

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

public class CL_Memos3 implements CL_Constants {

	private static String XMLFILE = CL_Path.getDefault() + "XML/MEMOS3.XML";

	/**
	 *  Returns the new available ID
	 */
	public static String nextID () {

		NodeList connectionsChildren;
		NodeList recordChildren;
		Document doc;
		FileInputStream fis = null;
		InputSource src;
		DOMParser prsr;
		Node recordNode;
		// Starting at zero makes a file with no records produce the ID "1".
		long lMaxID = 0;

		try
		{
			fis = new FileInputStream(new File(XMLFILE));
			src = new InputSource(fis);
			prsr = new DOMParser();
			prsr.parse(src);
			doc = prsr.getDocument();

			connectionsChildren = doc.getDocumentElement().getChildNodes();

			for(int k=0; k < connectionsChildren.getLength(); k++)
			{
				if(connectionsChildren.item(k).getNodeName().equals("RECORD"))
				{
					recordNode = connectionsChildren.item(k);
					recordChildren = recordNode.getChildNodes();

					for(int l=0; l < recordChildren.getLength(); l++)
					{
						// A MEM_ID that is not a whole number makes parseLong throw, and the catch
						// below reports it.
						if(recordChildren.item(l).getNodeName().equals("MEM_ID")) {
							// For MEM_ID values 3, 7 and 5 the maximum ends at 7, and the method
							// returns "8".
							if (lMaxID < Long.parseLong(recordChildren.item(l).getTextContent()) )
								lMaxID = Long.parseLong(recordChildren.item(l).getTextContent());
						}
					}

				}
			}

		}
		catch (Exception e)
		{
			// After an error the largest ID found so far is still used, so the result can be "1"
			// when the file cannot be read at all.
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

		return (lMaxID +1)+"";

	}

	/**
	 * Adds a record to the memo list.
	 * Returns the new ID
	 */
	public static int addRecord (CL_BeanMemo _bc) {

		// nextID opens and closes the file on its own before this method opens it again. Because
		// this line is outside the try, an ID too large for an int throws to the caller.
		int iID = Integer.parseInt(nextID());
		Document doc;
		FileInputStream fis = null;
		InputSource src;
		DOMParser prsr;
		Node recordChild;
		Node itemChild;
		Node item;
		Node value;

		try
		{
			fis = new FileInputStream(new File(XMLFILE));
			src = new InputSource(fis);
			prsr = new DOMParser();
			prsr.parse(src);
			doc = prsr.getDocument();

			// Child elements are appended in this fixed order, and readers of the file see them in
			// the same order.
			itemChild = doc.createElement("RECORD");

			item = doc.createElement("MEM_ID");
			itemChild.appendChild(item);
			value = doc.createTextNode(iID+"");
			item.appendChild(value);

			item = doc.createElement("MEM_CREATIONDATE");
			itemChild.appendChild(item);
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

			// Numeric bean values are turned into text by concatenation with an empty string.
			item = doc.createElement("MEM_R");
			itemChild.appendChild(item);
			value = doc.createTextNode(_bc.getR()+"");
			item.appendChild(value);

			item = doc.createElement("MEM_G");
			itemChild.appendChild(item);
			value = doc.createTextNode(_bc.getG()+"");
			item.appendChild(value);

			item = doc.createElement("MEM_B");
			itemChild.appendChild(item);
			value = doc.createTextNode(_bc.getB()+"");
			item.appendChild(value);

			item = doc.createElement("MEM_FLOWID");
			itemChild.appendChild(item);
			value = doc.createTextNode(_bc.getFlowID()+"");
			item.appendChild(value);

			// The record goes under the root element, even after a leading comment or DOCTYPE.
			recordChild = doc.getDocumentElement();
			recordChild.appendChild(itemChild);
			// Merges adjacent text nodes under the root before the document is written.
			doc.getDocumentElement().normalize();
			// The file is overwritten while the input stream is still open, because the finally
			// block closes it later.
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

		// The ID is returned even when parsing or writing failed, since the catch only shows a
		// dialog.
		return iID;

	}

	/**
	 * Writes the document back over XMLFILE with indentation and UTF-8 encoding, and reports any
	 * failure only in a dialog.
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
