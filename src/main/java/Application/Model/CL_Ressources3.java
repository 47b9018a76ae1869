/*
 * Keeps resource records in one XML file under the default path, each a RECORD element under the
 * root holding RES_ID, RES_FILE, RES_TYPE and RES_MEMOID children. Each public method parses the
 * whole file into a DOM. nextID scans it for the highest RES_ID, while addRecord and importRecord
 * append one RECORD and pass the document to transformXml, which rewrites the whole file.
 * addRecord takes its id from nextID, which reads the saved file again; importRecord keeps the
 * bean's own id. Failures are shown as an error dialog with the message and file name, not thrown.
 */
package Application.Model;

import Bean.CL_BeanRessource;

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

public class CL_Ressources3 implements CL_Constants
{
	/**
	 * Computed once when the class is initialised; every method reads and writes this same path.
	 */
	private static String XMLFILE = CL_Path.getDefault() + "XML/RESSOURCES3.XML";

	/**************************************
	 * nextID
	 */
	public static String nextID()
	{
		// Stays 0 when the file holds no RES_ID, so the first id handed out is "1".
		long lMaxID = 0;
		
		FileInputStream fis = null;
		try
		{
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
				DOMParser prsr = new DOMParser();
				prsr.parse(src);
				Document doc = prsr.getDocument();
				NodeList connectionsChildren = doc.getDocumentElement().getChildNodes();
				// Only direct children of the root named RECORD are examined; whitespace text
				// nodes and other elements fail the name test and are skipped.
				for (int k = 0; k < connectionsChildren.getLength(); k++)
					if (connectionsChildren.item(k).getNodeName().equals("RECORD"))
					{
						Node recordNode = connectionsChildren.item(k);
						NodeList recordChildren = recordNode.getChildNodes();
						
						// Example: RES_ID values 3, 7 and 5 leave lMaxID at 7, so "8" is returned.
						// Long.parseLong throws on empty or non-numeric text, which ends the scan
						// in the catch block with the maximum reached so far.
						for (int l = 0; l < recordChildren.getLength(); l++)
							if (recordChildren.item(l).getNodeName().equals("RES_ID") && 
									lMaxID < Long.parseLong(recordChildren.item(l).getTextContent()))
								lMaxID = Long.parseLong(recordChildren.item(l).getTextContent());
					}
		}
		catch (Exception e)
		{
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FlowMemo", JOptionPane.ERROR_MESSAGE);
		}
		finally
		{
			if (fis != null)
			{
				// Errors from close are swallowed so they cannot replace the result or an earlier
				// error.
				try{fis.close();}catch (Exception e){}
				fis = null;
			}
		}	
		// Reached even after an error, so a missing or unreadable file gives "1" once the dialog
		// is closed.
		return "" + (lMaxID+1);
	}

	/**************************************
	 * addRecord
	 */
	public static void addRecord(CL_BeanRessource _bf)
	{
		FileInputStream fis = null;
		try
		{
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
				DOMParser prsr = new DOMParser();
				prsr.parse(src);
				Document doc = prsr.getDocument();
					// The new record's children are built in the fixed order id, file, type, memo
					// id; nextID finds RES_ID by name, not position.
					Node itemChild = doc.createElement("RECORD");
					// ID
					Node item = doc.createElement("RES_ID");
					itemChild.appendChild(item);
					// nextID parses the file from disk, so the id is one above the highest id
					// already saved, not one counted from this in-memory document.
					Node value = doc.createTextNode("" + nextID());
					item.appendChild(value);
					// FILE
					item = doc.createElement("RES_FILE");
					itemChild.appendChild(item);
					// Backslashes become forward slashes, so C:\a\b.png is stored as C:/a/b.png; a
					// null resource throws here and nothing is written.
					value = doc.createTextNode(_bf.getRessource().replace("\\","/"));
					item.appendChild(value);
					// TYPE
					item = doc.createElement("RES_TYPE");
					itemChild.appendChild(item);
					value = doc.createTextNode("" + _bf.getType());
					item.appendChild(value);
					// MEMOID
					item = doc.createElement("RES_MEMOID");
					itemChild.appendChild(item);
					value = doc.createTextNode("" + _bf.getMemoID());
					item.appendChild(value);
					
				// The record goes under the root element, whatever comes before it.
				Node recordChild =  doc.getDocumentElement();
				recordChild.appendChild(itemChild);
				// Merges adjacent text nodes below the root before the document is serialised.
				doc.getDocumentElement().normalize();
			// Only reached when every step above succeeded; any exception skips the rewrite and
			// leaves the file as it was.
			transformXml(doc);
			}
			catch (Exception e)
			{
				CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FlowMemo", JOptionPane.ERROR_MESSAGE);
			}
			finally
			{
				if (fis != null)
				{
					try{fis.close();}catch (Exception e){}
					fis = null;
				}
			}	
	}
	
	/**************************************
	 * importRecord
	 */
	public static void importRecord(CL_BeanRessource _bf)
	{
		FileInputStream fis = null;
		try
		{
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			DOMParser prsr = new DOMParser();
				prsr.parse(src);
				Document doc = prsr.getDocument();
				Node itemChild = doc.createElement("RECORD");
					// ID
					Node item = doc.createElement("RES_ID");
					itemChild.appendChild(item);
					// The id is taken from the bean as is; a bean built with the three-argument
					// constructor carries id 0, and no check is made against ids already in the
					// file.
					Node value = doc.createTextNode("" + _bf.getID());
					item.appendChild(value);
					// FILE
					item = doc.createElement("RES_FILE");
					itemChild.appendChild(item);
					value = doc.createTextNode(_bf.getRessource().replace("\\","/"));
					item.appendChild(value);
					// TYPE
					item = doc.createElement("RES_TYPE");
					itemChild.appendChild(item);
					value = doc.createTextNode("" + _bf.getType());
					item.appendChild(value);
					// MEMOID
					item = doc.createElement("RES_MEMOID");
					itemChild.appendChild(item);
					value = doc.createTextNode("" + _bf.getMemoID());
					item.appendChild(value);
					
				Node recordChild =  doc.getDocumentElement();
				recordChild.appendChild(itemChild);
				doc.getDocumentElement().normalize();
			transformXml(doc);
		}
		catch (Exception e)
		{
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FlowMemo", JOptionPane.ERROR_MESSAGE);
		}
		finally
		{
			if (fis != null)
			{
				try{fis.close();}catch (Exception e){}
				fis = null;
			}
		}	
}
	
	/**************************************
	 * transformXml
	 */
	public static void transformXml(Document _document)
	{
		// The whole document is written over the file, replacing its previous content rather than
		// appending to it.
		try
		{
			Source source = new DOMSource(_document);
			File file = new File(XMLFILE);
			Result resultat = new StreamResult(file);
			
			TransformerFactory fabrique = TransformerFactory.newInstance();
			Transformer transformer = fabrique.newTransformer();
			// INDENT puts each element on its own line, and the output is both declared and
			// encoded as UTF-8.
			transformer.setOutputProperty(OutputKeys.INDENT,"yes");
			transformer.setOutputProperty(OutputKeys.ENCODING,"UTF-8");
			transformer.transform(source, resultat);
		}
		catch (Exception e)
		{
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FlowMemo", JOptionPane.ERROR_MESSAGE);
		}
	}
}
