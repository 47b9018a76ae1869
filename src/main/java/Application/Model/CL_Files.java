/*
 * Stores resource records, each a numeric id, a file path, a type and a memo id, in one XML file,
 * and reads, adds and deletes them by parsing the whole file into a DOM on every call. The file
 * path lives in the shared static XMLFILE, which setFileXML can redirect, so every method acts on
 * whichever path was set last. Each write method calls lock first, parses and edits the document,
 * saves it through transformXml, and calls unlock last; the read methods take no lock. Failures
 * are reported in a message dialog rather than thrown, so callers get empty or partial results
 * instead of exceptions. makeBak checks that the file still parses and keeps a .bak copy, offering
 * to restore from it when parsing fails.
 */
package Application.Model;

import Bean.CL_BeanRessource;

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

public class CL_Files implements CL_Constants{

	/**
	 * Path of the XML store, starting under the default location; every method reads it afresh, so
	 * a change made by setFileXML affects all later calls.
	 */
	private static String XMLFILE = CL_Path.getDefault() + "XML/FILES.XML";	
	

	/*------------------------------------------------------------------------------------------------------------------------
	* Sets the correct xml file according to location specified in parameter
	*/
	public static void setFileXML(){
		// Takes the path from the parameter named XMLFILES; the other methods only see the new
		// path after this runs, so it has to be called before them.
		XMLFILE = CL_Parameters.get("XMLFILES");
	}
	
	
	/**-----------------------------------------------------------------------------------------------------------------------
	* lock xml file
	*/
	public static void lock(){
		
		// Keeps the directory part, trailing separator included, by cutting the file name's length
		// off the end; for /data/XML/FILES.XML that is 19 - 9 characters, giving /data/XML/, where
		// the lock marker lives.
		String sDirectory  = XMLFILE.substring(0,new File(XMLFILE).getPath().length()-new File(XMLFILE).getName().length());
		
		// Builds the waiting notice, centred on screen, before knowing whether it is needed, since
		// it is disposed of at the end either way.
		JDialog frame = new JDialog();
		frame.setTitle("FlowMemo");
		frame.setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+"Images/splashimage.gif"));
		frame.getContentPane().add(CL_AWT.createLabelB("RESSOURCES.XML LOCKED !"),BorderLayout.CENTER);				
		frame.setSize(250,80);
		frame.setResizable(false);
		frame.setLocationRelativeTo(null);

		// The notice is shown only when another holder's marker exists on entry. It is disposed
		// of once the marker is taken.
		if ((new File(sDirectory+"FILES.LOCKED")).exists())
			frame.setVisible(true);									
													
		// Polls every 551 ms with no timeout, so this call never returns while the marker remains.
		// The dialog is not modal, so showing it does not block this loop.
		// Takes the lock by copying a template marker from the default location into the XML
		// directory, only where none exists, in one step, so that two instances cannot both take
		// it. unlock() deletes it again.
		while(!CL_File.copyNew(new File(CL_Path.getDefault()+"LOCK/FILES.LOCKED"),new File(sDirectory+"FILES.LOCKED"))){
			// An interruption or any other exception from sleep is ignored, so the loop simply
			// keeps polling.
			try{Thread.sleep(551);}catch(Exception e){}
		}
																																																													
		frame.dispose();
		

	}
	
	
	/**-----------------------------------------------------------------------------------------------------------------------
	* unlock xml file
	*/
	public static void unlock(){
		
		// Derives the same directory as lock, so both refer to one marker file.
		String sDirectory  = XMLFILE.substring(0,new File(XMLFILE).getPath().length()-new File(XMLFILE).getName().length());
		
		// Does nothing when no marker exists, so a second call finds nothing to delete.
		if ((new File(sDirectory+"FILES.LOCKED")).exists())
			(new File(sDirectory+"FILES.LOCKED")).delete();
		
	}


	/**-----------------------------------------------------------------------------------------------------------------------
	* checks that the xml file exists and is writable
	*/
	public static boolean canWrite(){
	
		// A missing file counts as not writable; otherwise the answer comes from File.canWrite on
		// the current path.
		boolean bCanWrite = true;

		if (new File(XMLFILE).exists())
			bCanWrite = new File(XMLFILE).canWrite();
		else
			bCanWrite = false;
		
		return bCanWrite;
		
	}		

	/**-----------------------------------------------------------------------------------------------------------------------
	* makes a backup of file
	*/
	public static void makeBak(){

		// With no store file there is nothing to back up, and no dialog is shown.
		if (!new File(XMLFILE).exists())
			return;
		
		FileInputStream fis = null;
		Document doc = null;
		
		try{

			// Parsing here acts as a check: if the file is not well-formed XML, an exception skips
			// the copy and goes to the restore branch.
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			DOMParser prsr = new DOMParser();
			// Turning off both external entity features keeps the parser from reading content
			// referenced outside the file; every parse in this class sets them the same way.
			prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			prsr.parse(src);
			doc = prsr.getDocument();

			Node rootelement = doc.getDocumentElement();
			NodeList rootelementChildren = rootelement.getChildNodes();

			// The stream is closed before the copy so the file is not held open by this read while
			// it is being copied.
			if (fis != null){
				try{fis.close();
				}catch(Exception e){
				}finally{fis=null;}
			}													

			// Only a file that parsed reaches this copy, so a file that fails to parse never
			// replaces the backup.
			CL_File.copy(new File(XMLFILE),new File(XMLFILE+".bak"));
		
		}catch(Exception e){
			if (fis != null){
				try{fis.close();
				}catch(Exception e1){
				}finally{fis=null;}
			}																							
			// Reports the failure with the file path, then asks whether to replace the file with
			// its .bak copy.
			CL_OptionPane.showMessageDialog(null,"["+new File(XMLFILE).getPath()+"]"+"[.bak]","FlowMemo",JOptionPane.ERROR_MESSAGE);					
			// Answering no ends the whole program with status 0; any other answer copies the
			// backup over the store file.
			if (JOptionPane.NO_OPTION == CL_OptionPane.showConfirmDialog(null,"["+new File(XMLFILE).getName()+".bak]>>>"+"["+new File(XMLFILE).getName()+"] ?","FlowMemo",JOptionPane.YES_NO_OPTION)) 												
				 System.exit(0);				
			else
				 CL_File.copy(new File(XMLFILE+".bak"),new File(XMLFILE));	
			
							 
		}finally{
			// Closes the stream if an earlier step left it open; the earlier closes set it to null
			// so it is not closed twice.
			if (fis != null){
				try{fis.close();
				}catch(Exception e){
				}finally{fis=null;}
			}																							
		}
						
	}


	/**-----------------------------------------------------------------------------------------------------------------------
	* returns the next free record id
	*/
	public static String nextID(){
		FileInputStream fis = null;
		Document doc = null;
		// Starts at 0, so an empty store or one with no FIL_ID yields "1".
		long lMaxID = 0;

		try {
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			DOMParser prsr = new DOMParser();
			prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			prsr.parse(src);
			doc = prsr.getDocument();

			Node rootelement = doc.getDocumentElement();
			NodeList parameterChildren = rootelement.getChildNodes();
			// Scans each RECORD directly under the root and keeps the largest FIL_ID; for ids 3, 7
			// and 5 the result is 8, since only the maximum matters, not order or gaps.
			for (int k = 0; k < parameterChildren.getLength(); k++) {
				if (parameterChildren.item(k).getNodeName().equals("RECORD")){
					Node recordNode = parameterChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					for (int l = 0; l < recordChildren.getLength(); l++) {
						// Text that is not a whole number throws and stops the scan; the dialog is
						// shown and the maximum found so far plus one is still returned.
						if (recordChildren.item(l).getNodeName().equals("FIL_ID"))
							if (lMaxID < Long.parseLong(recordChildren.item(l).getTextContent()))
								lMaxID = Long.parseLong(recordChildren.item(l).getTextContent());
					}
				}
			}

		} catch (Exception e) {
			CL_OptionPane.showMessageDialog(null,e.getMessage()+" ["+new File(XMLFILE).getName()+"]","FlowMemo",JOptionPane.ERROR_MESSAGE);					
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
				} finally {
					fis = null;
				}
			}
		}

		// Returned as a string so it can go straight into a text node.
		return ""+(lMaxID+1);
		
	}

	
	/**-----------------------------------------------------------------------------------------------------------------------
	* add a record
	*/
	public static void addRecord(CL_BeanRessource _bf){

		// Holds the lock across the read, edit and write so no other instance writes in between;
		// unlock at the end still runs when the edit fails, since every exception is caught below.
		lock();
			
		FileInputStream fis = null;
		Document doc = null;
		
		try{
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			DOMParser prsr = new DOMParser();
			prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			prsr.parse(src);
			doc = prsr.getDocument();			
				
			Node itemChild = doc.createElement("RECORD");                
			Node item = doc.createElement("FIL_ID");                
			itemChild.appendChild(item);
			// nextID opens and parses the file again on its own and takes no lock, so calling it
			// here while this method holds the lock does not wait on itself.
			Node value = doc.createTextNode(""+nextID());          
			item.appendChild(value);

			item = doc.createElement("FIL_FILE");                
			itemChild.appendChild(item);
			// Backslashes become forward slashes, so C:\docs\a.txt is stored as C:/docs/a.txt.
			value = doc.createTextNode(_bf.getRessource().replace("\\","/"));          
			item.appendChild(value);

			item = doc.createElement("FIL_TYPE");                
			itemChild.appendChild(item);
			// Type and memo id are written as decimal text, the form the select and delete methods
			// parse and compare.
			value = doc.createTextNode(""+_bf.getType());          
			item.appendChild(value);

			item = doc.createElement("FIL_MEMOID");                
			itemChild.appendChild(item);
			value = doc.createTextNode(""+_bf.getMemoID());          
			item.appendChild(value);
			
			// The record goes under the root element, even when a comment or doctype comes before
			// it.
			Node recordChild = doc.getDocumentElement();										          
            recordChild.appendChild(itemChild);					
			
			// Merges adjacent text nodes before the tree is written.
			doc.getDocumentElement().normalize();
			 
			// Writes the whole document back over the store file; a failure there is reported
			// inside transformXml and not passed up.
			transformXml(doc);
					
		}catch(Exception e){
			
			CL_OptionPane.showMessageDialog(null,e.getMessage()+" ["+new File(XMLFILE).getName()+"]","FlowMemo",JOptionPane.ERROR_MESSAGE);					
			
		}finally{
			if (fis != null){
				try{fis.close();
				}catch(Exception e){
				}finally{fis=null;}
			}																							
		}

		unlock();

	}

	
	/**-----------------------------------------------------------------------------------------------------------------------
	* import a file ressource
	*/
	public static void importRecord(CL_BeanRessource _bf){
	
		lock();
		
		FileInputStream fis = null;
		Document doc = null;
		
		try{
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			DOMParser prsr = new DOMParser();
			prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			prsr.parse(src);
			doc = prsr.getDocument();			
				
			Node itemChild = doc.createElement("RECORD");                
			Node item = doc.createElement("FIL_ID");                
			itemChild.appendChild(item);
			// Unlike addRecord, the id is taken from the bean as given instead of from nextID.
			Node value = doc.createTextNode(""+_bf.getID());          
			item.appendChild(value);

			item = doc.createElement("FIL_FILE");                
			itemChild.appendChild(item);
			value = doc.createTextNode(_bf.getRessource().replace("\\","/"));          
			item.appendChild(value);

			item = doc.createElement("FIL_TYPE");                
			itemChild.appendChild(item);
			value = doc.createTextNode(""+_bf.getType());          
			item.appendChild(value);

			item = doc.createElement("FIL_MEMOID");                
			itemChild.appendChild(item);
			value = doc.createTextNode(""+_bf.getMemoID());          
			item.appendChild(value);
			
			Node recordChild = doc.getDocumentElement();										          
            recordChild.appendChild(itemChild);					
			
			doc.getDocumentElement().normalize();
			 
			transformXml(doc);
					
		}catch(Exception e){
			
			CL_OptionPane.showMessageDialog(null,e.getMessage()+" ["+new File(XMLFILE).getName()+"]","FlowMemo",JOptionPane.ERROR_MESSAGE);					
			
		}finally{
			if (fis != null){
				try{fis.close();
				}catch(Exception e){
				}finally{fis=null;}
			}																							
		}

		unlock();
		
	}

	
	/**-----------------------------------------------------------------------------------------------------------------------
	* selects all records
	*/
	public static ArrayList<CL_BeanRessource> selectAll(){

		// Returned even on failure, holding the records read before the error.
		ArrayList<CL_BeanRessource> al = new ArrayList<CL_BeanRessource>();
		FileInputStream fis = null;
		Document doc = null;
		
		try {
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			DOMParser prsr = new DOMParser();
			prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			prsr.parse(src);
			doc = prsr.getDocument();

			Node rootelement = doc.getDocumentElement();
			NodeList parameterChildren = rootelement.getChildNodes();
			for (int k = 0; k < parameterChildren.getLength(); k++) {
				// Only direct children of the root named RECORD count; whitespace text and other
				// nodes between them fail the name test and are skipped.
				if (parameterChildren.item(k).getNodeName().equals("RECORD")){
					Node recordNode = parameterChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					// A fresh bean per record; a field missing from the record leaves the bean's
					// default for it.
					CL_BeanRessource bf = new CL_BeanRessource();
					for (int l = 0; l < recordChildren.getLength(); l++) {
						// A field whose text is not an int throws, so the current record is
						// dropped and later ones are not read.
						if (recordChildren.item(l).getNodeName().equals("FIL_ID"))
							bf.setID(Integer.parseInt(recordChildren.item(l).getTextContent()));
					  	if (recordChildren.item(l).getNodeName().equals("FIL_FILE"))
					  		bf.setRessource(recordChildren.item(l).getTextContent());
					  	if (recordChildren.item(l).getNodeName().equals("FIL_TYPE"))
					  		bf.setType(Integer.parseInt(recordChildren.item(l).getTextContent()));
					  	if (recordChildren.item(l).getNodeName().equals("FIL_MEMOID"))
					  		bf.setMemoID(Integer.parseInt(recordChildren.item(l).getTextContent()));
					}			
					al.add(bf);
				}
			}

		} catch (Exception e) {
			CL_OptionPane.showMessageDialog(null,e.getMessage()+" ["+new File(XMLFILE).getName()+"]","FlowMemo",JOptionPane.ERROR_MESSAGE);					
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
				} finally {
					fis = null;
				}
			}
		}

		return al;
		
	}

	
	/**-----------------------------------------------------------------------------------------------------------------------
	* selects all ressource records for a memo
	*/
	public static ArrayList<CL_BeanRessource> selectAllByMemoID(int _iMemoID){

		ArrayList<CL_BeanRessource> al = new ArrayList<CL_BeanRessource>();
		FileInputStream fis = null;
		Document doc = null;
		
		try {
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			DOMParser prsr = new DOMParser();
			prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			prsr.parse(src);
			doc = prsr.getDocument();

			Node rootelement = doc.getDocumentElement();
			NodeList parameterChildren = rootelement.getChildNodes();
			for (int k = 0; k < parameterChildren.getLength(); k++) {
				if (parameterChildren.item(k).getNodeName().equals("RECORD")){
					Node recordNode = parameterChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					CL_BeanRessource bf = new CL_BeanRessource();
					// ok is set from the last FIL_MEMOID child, so a record without one is never
					// returned.
					boolean ok = false;
					for (int l = 0; l < recordChildren.getLength(); l++) {
						if (recordChildren.item(l).getNodeName().equals("FIL_ID"))
							bf.setID(Integer.parseInt(recordChildren.item(l).getTextContent()));
					  	if (recordChildren.item(l).getNodeName().equals("FIL_FILE"))
					  		bf.setRessource(recordChildren.item(l).getTextContent());
					  	if (recordChildren.item(l).getNodeName().equals("FIL_TYPE"))
					  		bf.setType(Integer.parseInt(recordChildren.item(l).getTextContent()));
					  	if (recordChildren.item(l).getNodeName().equals("FIL_MEMOID")){
					  		bf.setMemoID(Integer.parseInt(recordChildren.item(l).getTextContent()));						  		
					  		// For memo id 4, a record with FIL_MEMOID 4 is kept and one with 12 is
					  		// not.
					  		ok = bf.getMemoID() == _iMemoID;
					  	}
					}			
					if (ok){
						al.add(bf);
					}					
				}
			}

		} catch (Exception e) {
			CL_OptionPane.showMessageDialog(null,e.getMessage()+" ["+new File(XMLFILE).getName()+"]","FlowMemo",JOptionPane.ERROR_MESSAGE);					
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
				} finally {
					fis = null;
				}
			}
		}

		return al;
		
	}

		
	/**------------------------------------------------------------------------------------------------------------------------
	* delete a record for xml document
	*/
	public static void deleteRecordByID(int _iID){
		
		lock();
		
		FileInputStream fis = null;
		Document doc = null;

		try{
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			DOMParser prsr = new DOMParser();
			prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			prsr.parse(src);
			doc = prsr.getDocument();

			Node rootelement = doc.getDocumentElement();
			NodeList connectionsChildren = rootelement.getChildNodes();

			for (int k = 0; k < connectionsChildren.getLength(); k++) {
				if (connectionsChildren.item(k).getNodeName().equals("RECORD")) {
					Node recordNode = connectionsChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					for (int l = 0; l < recordChildren.getLength(); l++) {
						// The id is compared as text, so FIL_ID 7 matches _iID 7 but a stored 07
						// would not.
						if (recordChildren.item(l).getNodeName().equals("FIL_ID") && recordChildren.item(l).getTextContent().equals(""+_iID))
							connectionsChildren.item(k).getParentNode().removeChild(connectionsChildren.item(k));
					}
				}
			}
			// The document is written back even when no record matched, rewriting the file with
			// the same records.
			transformXml(doc);
		}catch(Exception e){
			CL_OptionPane.showMessageDialog(null,e.getMessage()+" ["+new File(XMLFILE).getName()+"]","FlowMemo",JOptionPane.ERROR_MESSAGE);					
		}finally{
			if (fis != null){
				try{fis.close();
				}catch(Exception e){
				}finally{fis=null;}
			}
		}

		// Reached after the catch, so the lock is released even when parsing or writing failed.
		unlock();
		
	}

	
	/**------------------------------------------------------------------------------------------------------------------------
	* delete all ressource for specified memoID
	*/
	public static void deleteRecordsByMemoID(int _iMemoID){
		
		lock();
		
		FileInputStream fis = null;
		Document doc = null;

		try{
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			DOMParser prsr = new DOMParser();
			prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			prsr.parse(src);
			doc = prsr.getDocument();

			Node rootelement = doc.getDocumentElement();
			NodeList connectionsChildren = rootelement.getChildNodes();

			for (int k = 0; k < connectionsChildren.getLength(); k++) {
				if (connectionsChildren.item(k).getNodeName().equals("RECORD")) {
					Node recordNode = connectionsChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					for (int l = 0; l < recordChildren.getLength(); l++) {
						// Every record whose FIL_MEMOID text equals the decimal form of the memo
						// id is removed. The live list then holds the next node at k, so k is
						// looked at again.
						if (recordChildren.item(l).getNodeName().equals("FIL_MEMOID") && recordChildren.item(l).getTextContent().equals(""+_iMemoID)) {
							connectionsChildren.item(k).getParentNode().removeChild(connectionsChildren.item(k));
							k--;
						}
					}
				}
			}
			transformXml(doc);
		}catch(Exception e){
			CL_OptionPane.showMessageDialog(null,e.getMessage()+" ["+new File(XMLFILE).getName()+"]","FlowMemo",JOptionPane.ERROR_MESSAGE);					
		}finally{
			if (fis != null){
				try{fis.close();
				}catch(Exception e){
				}finally{fis=null;}
			}
		}

		unlock();
		
	}

	
	/**--------------------------------------------------------------------------------------------------------------------------
	* updates the xml struture
	*/
	public static void transformXml(Document _document){

		try{

			Source source = new DOMSource(_document);
			// Writes to the same path the methods read from, replacing the whole file with the
			// serialized tree.
			File file = new File(XMLFILE);
			Result resultat = new StreamResult(file);

		     TransformerFactory fabrique = TransformerFactory.newInstance();
		     Transformer transformer = fabrique.newTransformer();
		     // Indentation makes the transformer add line breaks and spacing between elements.
		     transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		 
		     // Declares and writes UTF-8 whatever encoding the file was read in.
		     transformer.setOutputProperty(OutputKeys.ENCODING,"UTF-8");
		     transformer.transform(source, resultat);

		}catch(Exception e){

			// Errors are shown but not rethrown, so write methods carry on to unlock.
			CL_OptionPane.showMessageDialog(null,e.getMessage()+" ["+new File(XMLFILE).getName()+"]","FlowMemo",JOptionPane.ERROR_MESSAGE);					

		}
			
	}	
	

}
