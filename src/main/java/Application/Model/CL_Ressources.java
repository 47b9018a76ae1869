/*
 * Keeps the resource records of RESSOURCES.XML, each a RECORD under the root with RES_ID,
 * RES_FILE, RES_TYPE and RES_MEMOID children, and lets callers read, add, import and delete them.
 * Each operation parses the whole file into a DOM with external entity and DTD loading turned off.
 * The writing operations change that DOM and save it back through transformXml, between lock() and
 * unlock(), which use a FILES.LOCKED file beside the XML file so that separate instances take
 * turns. All methods share the static XMLFILE path, which setFileXML can repoint, and they report
 * errors in a dialog rather than throwing.
 */
package Application.Model;

import Bean.CL_BeanRessource;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_File;
import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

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

/**
* Reads and updates the resource records stored in the RESSOURCES.XML file.
* @see Constants.CL_Constants
*/
public class CL_Ressources implements CL_Constants{
    /**
     * Shared by every method, including the lock-file directory; it starts under
     * CL_Path.getDefault() and changes only through setFileXML.
     */
    private static String XMLFILE = CL_Path.getDefault()+"XML/RESSOURCES.XML";

    // keeps the parser from resolving external entities and DTDs
    private static void disableExternalEntities(DOMParser prsr) throws Exception{
        prsr.setFeature("http://xml.org/sax/features/external-general-entities",false);
        prsr.setFeature("http://xml.org/sax/features/external-parameter-entities",false);
        prsr.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",false);
    }
    
    /**
     * Replaces the path with the XMLFILES parameter. lock() and unlock() derive their directory
     * from the current value, so changing files while a lock is held would make unlock() look in
     * the other directory.
     */
    public static void setFileXML(){
        XMLFILE = CL_Parameters.get("XMLFILES");
    }
    
    /**
     * Blocks until no FILES.LOCKED exists beside the XML file, then creates one by copying the
     * template from LOCK/, in one step with the check. Each writer calls this before reading and
     * calls unlock() after writing.
     */
    public static void lock(){
        // The directory is XMLFILE cut down by the length of its file name: for
        // data/XML/RESSOURCES.XML, 23 minus 14 characters leaves data/XML/, whose trailing
        // separator lets FILES.LOCKED be appended directly.
        String sDirectory = XMLFILE.substring(0,new File(XMLFILE).getPath().length()-new File(XMLFILE).getName().length());
        // The notice dialog is built on every call, even when it is never shown.
        JDialog frame = new JDialog();
        frame.setTitle("FlowMemo");
        frame.setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+"Images/splashimage.gif"));
        frame.getContentPane().add(CL_AWT.createLabelB("RESSOURCES.XML LOCKED !"),java.awt.BorderLayout.CENTER);
        frame.setSize(250,80);
        frame.setResizable(false);
        frame.setLocationRelativeTo(null);
        // The notice window is shown only when the lock is already taken on entry, and it is
        // disposed of once the lock is taken.
        if(new File(sDirectory+"FILES.LOCKED").exists()){
            frame.setVisible(true);
        }
        // wait until the lock file held by another instance is removed, and take it: the copy is
        // made only where none exists, so two instances cannot both take it
        while(!CL_File.copyNew(new File(CL_Path.getDefault()+"LOCK/FILES.LOCKED"),new File(sDirectory+"FILES.LOCKED"))){
            try{
                // Retries every 551 ms with no time limit, so a lock file left behind by an
                // instance that never called unlock() keeps this call waiting until the file is
                // removed.
                Thread.sleep(551);
            }catch(Exception e){}
        }
        frame.dispose();
    }
    
    /**
     * Deletes the lock file in the directory of the current XMLFILE whichever instance created it;
     * each lock() is paired with one call here after the save.
     */
    public static void unlock(){
        String sDirectory = XMLFILE.substring(0,new File(XMLFILE).getPath().length()-new File(XMLFILE).getName().length());
        if(new File(sDirectory+"FILES.LOCKED").exists()){
            new File(sDirectory+"FILES.LOCKED").delete();
        }
    }
    
    /**
     * Returns false when the file does not exist, otherwise whatever File.canWrite reports for it.
     */
    public static boolean canWrite(){
        if(new File(XMLFILE).exists()){
            return new File(XMLFILE).canWrite();
        }else{
            return false;
        }
    }
    
    /**
     * Parses the file to confirm it is well-formed, then copies it to .bak. If parsing fails, a
     * NO_OPTION answer exits the application and any other answer copies .bak back over the
     * file. Does nothing when the file is missing.
     */
    public static void makeBak(){
        if(new File(XMLFILE).exists()){
            FileInputStream fis = null;
            try{
                fis = new FileInputStream(new File(XMLFILE));
                InputSource src = new InputSource(fis);
                DOMParser prsr = new DOMParser();
                disableExternalEntities(prsr);
                prsr.parse(src);
                Document doc = prsr.getDocument();
                // The child list is only fetched; reaching this line without an exception is what
                // counts as the file parsing.
                doc.getDocumentElement().getChildNodes();
                // the file parses, so it can be backed up
                if(fis != null){
                     // The stream is closed before the copy, so the file is no longer held open
                     // while it is read for the backup.
                     try{fis.close();}catch(Exception e){}
                     fis = null;
                }
                CL_File.copy(new File(XMLFILE),new File(XMLFILE+".bak"));
            }catch(Exception e){
                if(fis != null){
                    try{fis.close();}catch(Exception e2){}
                    fis = null;
                }
                CL_OptionPane.showMessageDialog(null,"["+new File(XMLFILE).getPath()+"][.bak]","FlowMemo",JOptionPane.ERROR_MESSAGE);
                // NO_OPTION ends the whole process at once; any other answer copies .bak over the
                // file, which relies on an earlier successful call having made one.
                if(JOptionPane.NO_OPTION == CL_OptionPane.showConfirmDialog(null,"["+new File(XMLFILE).getName()+".bak]>>>["+new File(XMLFILE).getName()+"] ?","FlowMemo",JOptionPane.YES_NO_OPTION)){
                    System.exit(0);
                }else{
                    CL_File.copy(new File(XMLFILE+".bak"),new File(XMLFILE));                
                }
            }finally{
                if(fis != null){
                    try{fis.close();}catch(Exception e2){}
                }
            } 
        }
    }
    
    /**
     * Returns one more than the largest RES_ID in the file as it is on disk: IDs 3, 9 and 4 give
     * 10, and a missing file or one with no records gives 1. A RES_ID that is not a whole number
     * throws; the dialog is shown and the result is one more than the largest ID read before it.
     */
    public static String nextID(){
        long lMaxID = 0;
        FileInputStream fis = null;
        try{
            fis = new FileInputStream(new File(XMLFILE));
            InputSource src = new InputSource(fis);
            DOMParser prsr = new DOMParser();
            disableExternalEntities(prsr);
            prsr.parse(src);
            Document doc = prsr.getDocument();
            NodeList connectionsChildren = doc.getDocumentElement().getChildNodes();
            for(int k=0;k < connectionsChildren.getLength();k++){
                if(connectionsChildren.item(k).getNodeName().equals("RECORD")){
                    Node recordNode = connectionsChildren.item(k);
                    NodeList recordChildren = recordNode.getChildNodes();
                    for(int l=0;l < recordChildren.getLength();l++){
                        if(recordChildren.item(l).getNodeName().equals("RES_ID") && (lMaxID < Long.parseLong(recordChildren.item(l).getTextContent()))){
                            lMaxID = Long.parseLong(recordChildren.item(l).getTextContent());
                        }
                    }
                }
            }
        }catch(Exception e){
            CL_OptionPane.showMessageDialog(null,e.getMessage()+" ["+new File(XMLFILE).getName()+"]","FlowMemo",JOptionPane.ERROR_MESSAGE);
        }finally{
            if(fis != null){
                try{fis.close();}catch(Exception e2){}
                fis = null;
            }
        }
        return ""+(lMaxID + 1);
    }
    
    /**
     * Takes the lock before parsing, so no other instance can write between the read and the save.
     * A failure is reported in a dialog, and unlock() still runs because it follows the try.
     */
    public static void addRecord(CL_BeanRessource _bf){
        lock();
        FileInputStream fis = null;
        try{
            fis = new FileInputStream(new File(XMLFILE));
            InputSource src = new InputSource(fis);
            DOMParser prsr = new DOMParser();
            disableExternalEntities(prsr);
            prsr.parse(src);
            Document doc = prsr.getDocument();
            // RECORD
            Node itemChild = doc.createElement("RECORD");
            Node item = doc.createElement("RES_ID");
            itemChild.appendChild(item);
            // nextID() parses the file from disk again rather than reading this DOM; the result
            // matches because the lock is held and nothing has been saved since the parse.
            Node value = doc.createTextNode(""+nextID());
            item.appendChild(value);
            item = doc.createElement("RES_FILE");
            itemChild.appendChild(item);
            // Backslashes become forward slashes, so C:\memo\a.png is stored as C:/memo/a.png.
            value = doc.createTextNode(_bf.getRessource().replace("\\","/"));
            item.appendChild(value);
            item = doc.createElement("RES_TYPE");
            itemChild.appendChild(item);
            value = doc.createTextNode(""+_bf.getType());
            item.appendChild(value);
            item = doc.createElement("RES_MEMOID");
            itemChild.appendChild(item);
            value = doc.createTextNode(""+_bf.getMemoID());
            item.appendChild(value);
            // The record goes under the root element, whatever comes before it.
            Node recordChild = doc.getDocumentElement();
            recordChild.appendChild(itemChild);
            // normalize merges adjacent text nodes under the root before the DOM is written.
            doc.getDocumentElement().normalize();
            // Overwrites XMLFILE with the whole document; any error in the save is shown by
            // transformXml's own dialog and never reaches this catch.
            transformXml(doc);
        }catch(Exception e){
            CL_OptionPane.showMessageDialog(null,e.getMessage()+" ["+new File(XMLFILE).getName()+"]","FlowMemo",JOptionPane.ERROR_MESSAGE);
        }finally{
            if(fis != null){
                try{fis.close();}catch(Exception e2){}
                fis = null;
            }
        }
        unlock();
    }
    
    /**
     * Works like addRecord except that RES_ID comes from the bean instead of nextID(), so an
     * imported record keeps its ID; nothing checks whether that ID is already in the file.
     */
    public static void importRecord(CL_BeanRessource _bf){
        lock();
        FileInputStream fis = null;
        try{
            fis = new FileInputStream(new File(XMLFILE));
            InputSource src = new InputSource(fis);
            DOMParser prsr = new DOMParser();
            disableExternalEntities(prsr);
            prsr.parse(src);
            Document doc = prsr.getDocument();
            // RECORD
            Node itemChild = doc.createElement("RECORD");
            Node item = doc.createElement("RES_ID");
            itemChild.appendChild(item);
            Node value = doc.createTextNode(""+_bf.getID());
            item.appendChild(value);
            item = doc.createElement("RES_FILE");
            itemChild.appendChild(item);
            value = doc.createTextNode(_bf.getRessource().replace("\\","/"));
            item.appendChild(value);
            item = doc.createElement("RES_TYPE");
            itemChild.appendChild(item);
            value = doc.createTextNode(""+_bf.getType());
            item.appendChild(value);
            item = doc.createElement("RES_MEMOID");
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
            if(fis != null){
                try{fis.close();}catch(Exception e2){}
                fis = null;
            }
        }
        unlock();
    }
    
    /**
     * Builds one bean for each RECORD in document order; a missing child leaves that property as a
     * new bean has it. A non-numeric RES_ID, RES_TYPE or RES_MEMOID stops the scan there, shows
     * the dialog and returns only the beans added before it.
     */
    public static ArrayList<CL_BeanRessource> selectAll(){
        ArrayList<CL_BeanRessource> al = new ArrayList<CL_BeanRessource>();;
        FileInputStream fis = null;
        try{
            fis = new FileInputStream(new File(XMLFILE));
            InputSource src = new InputSource(fis);
            DOMParser prsr = new DOMParser();
            disableExternalEntities(prsr);
            prsr.parse(src);
            Document doc = prsr.getDocument();
            NodeList parameterChildren = doc.getDocumentElement().getChildNodes();
            for(int k=0;k < parameterChildren.getLength();k++){
                if(parameterChildren.item(k).getNodeName().equals("RECORD")){
                    Node recordNode = parameterChildren.item(k);
                    NodeList recordChildren = recordNode.getChildNodes();
                    CL_BeanRessource bf = new CL_BeanRessource();
                    for(int l=0;l < recordChildren.getLength();l++){
                        if(recordChildren.item(l).getNodeName().equals("RES_ID")){
                            bf.setID(Integer.parseInt(recordChildren.item(l).getTextContent()));
                        }
                        if(recordChildren.item(l).getNodeName().equals("RES_FILE")){
                            bf.setRessource(recordChildren.item(l).getTextContent());
                        }
                        if(recordChildren.item(l).getNodeName().equals("RES_TYPE")){
                            bf.setType(Integer.parseInt(recordChildren.item(l).getTextContent()));
                        }
                        if(recordChildren.item(l).getNodeName().equals("RES_MEMOID")){
                            bf.setMemoID(Integer.parseInt(recordChildren.item(l).getTextContent()));
                        }                        
                    }
                    al.add(bf);
                }
            }
        }catch(Exception e){
            CL_OptionPane.showMessageDialog(null,e.getMessage()+" ["+new File(XMLFILE).getName()+"]","FlowMemo",JOptionPane.ERROR_MESSAGE);
        }finally{
            if(fis != null){
                try{fis.close();}catch(Exception e2){}
                fis = null;
            }
        }
        return al;
    }
    
    /**
     * Reads records the same way as selectAll but keeps only matching ones; a record without a
     * RES_MEMOID child is never included.
     */
    public static ArrayList<CL_BeanRessource> selectAllByMemoID(int _iMemoID){
        ArrayList<CL_BeanRessource> al = new ArrayList<CL_BeanRessource>();;
        FileInputStream fis = null;
        try{
            fis = new FileInputStream(new File(XMLFILE));
            InputSource src = new InputSource(fis);
            DOMParser prsr = new DOMParser();
            disableExternalEntities(prsr);
            prsr.parse(src);
            Document doc = prsr.getDocument();
            NodeList parameterChildren = doc.getDocumentElement().getChildNodes();
            for(int k=0;k < parameterChildren.getLength();k++){
                if(parameterChildren.item(k).getNodeName().equals("RECORD")){
                    Node recordNode = parameterChildren.item(k);
                    NodeList recordChildren = recordNode.getChildNodes();
                    CL_BeanRessource bf = new CL_BeanRessource();
                    boolean ok = false;
                    for(int l=0;l < recordChildren.getLength();l++){
                        if(recordChildren.item(l).getNodeName().equals("RES_ID")){
                            bf.setID(Integer.parseInt(recordChildren.item(l).getTextContent()));
                        }
                        if(recordChildren.item(l).getNodeName().equals("RES_FILE")){
                            bf.setRessource(recordChildren.item(l).getTextContent());
                        }
                        if(recordChildren.item(l).getNodeName().equals("RES_TYPE")){
                            bf.setType(Integer.parseInt(recordChildren.item(l).getTextContent()));
                        }
                        if(recordChildren.item(l).getNodeName().equals("RES_MEMOID")){
                            bf.setMemoID(Integer.parseInt(recordChildren.item(l).getTextContent()));
                            // The flag follows the last RES_MEMOID child of the record, since each
                            // one overwrites it.
                            ok = (bf.getMemoID() == _iMemoID);
                        }                        
                    }
                    if(ok){
                        al.add(bf);
                    }
                }
            }
        }catch(Exception e){
            CL_OptionPane.showMessageDialog(null,e.getMessage()+" ["+new File(XMLFILE).getName()+"]","FlowMemo",JOptionPane.ERROR_MESSAGE);
        }finally{
            if(fis != null){
                try{fis.close();}catch(Exception e2){}
                fis = null;
            }
        }
        return al;
    }    
   
    /**
     * Compares RES_ID as text with the decimal form of _iID, so a stored 07 does not match 7.
     */
    public static void deleteRecordByID(int _iID){
        lock();
        FileInputStream fis = null;
        try{
            fis = new FileInputStream(new File(XMLFILE));
            InputSource src = new InputSource(fis);
            DOMParser prsr = new DOMParser();
            disableExternalEntities(prsr);
            prsr.parse(src);
            Document doc = prsr.getDocument();
            NodeList connectionsChildren = doc.getDocumentElement().getChildNodes();
            for(int k=0;k < connectionsChildren.getLength();k++){
                if(connectionsChildren.item(k).getNodeName().equals("RECORD")){
                    Node recordNode = connectionsChildren.item(k);
                    NodeList recordChildren = recordNode.getChildNodes();
                    for(int l=0;l < recordChildren.getLength();l++){
                        if(recordChildren.item(l).getNodeName().equals("RES_ID") && recordChildren.item(l).getTextContent().equals(""+_iID)){
                            // The record is removed through its parent, the root element, and the
                            // live NodeList shrinks at once.
                            connectionsChildren.item(k).getParentNode().removeChild(connectionsChildren.item(k));
                        }
                    }
                }
            }
            // The document is saved even when no record matched.
            transformXml(doc);
        }catch(Exception e){
            CL_OptionPane.showMessageDialog(null,e.getMessage()+" ["+new File(XMLFILE).getName()+"]","FlowMemo",JOptionPane.ERROR_MESSAGE);
        }finally{
            if(fis != null){
                try{fis.close();}catch(Exception e2){}
                fis = null;
            }
        }
        unlock();
    }

    /**
     * Matches RES_MEMOID as text, so _iMemoID 12 matches a stored 12 but not 012.
     */
    public static void deleteRecordsByMemoID(int _iMemoID){
        lock();
        FileInputStream fis = null;
        try{
            fis = new FileInputStream(new File(XMLFILE));
            InputSource src = new InputSource(fis);
            DOMParser prsr = new DOMParser();
            disableExternalEntities(prsr);
            prsr.parse(src);
            Document doc = prsr.getDocument();
            NodeList connectionsChildren = doc.getDocumentElement().getChildNodes();
            for(int k=0;k < connectionsChildren.getLength();k++){
                if(connectionsChildren.item(k).getNodeName().equals("RECORD")){
                    Node recordNode = connectionsChildren.item(k);
                    NodeList recordChildren = recordNode.getChildNodes();
                    for(int l=0;l < recordChildren.getLength();l++){
                        if(recordChildren.item(l).getNodeName().equals("RES_MEMOID") && recordChildren.item(l).getTextContent().equals(""+_iMemoID)){
                            connectionsChildren.item(k).getParentNode().removeChild(connectionsChildren.item(k));
                            // The live list then holds the next node at k, so k is looked at again.
                            k--;
                        }
                    }
                }
            }
            // The document is saved even when no record matched.
            transformXml(doc);
        }catch(Exception e){
            CL_OptionPane.showMessageDialog(null,e.getMessage()+" ["+new File(XMLFILE).getName()+"]","FlowMemo",JOptionPane.ERROR_MESSAGE);
        }finally{
            if(fis != null){
                try{fis.close();}catch(Exception e2){}
                fis = null;
            }
        }
        unlock();
    }
    
    /**
     * Writes the given document over XMLFILE with indentation and UTF-8 encoding, replacing the
     * file's previous contents. Every caller in this class holds the lock, but this method takes
     * none itself.
     */
    public static void transformXml(Document _document){
        try{
            Source source = new DOMSource(_document);
            File file = new File(XMLFILE);
            Result resultat = new StreamResult(file);
            TransformerFactory fabrique = TransformerFactory.newInstance();
            Transformer transformer = fabrique.newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT,"yes");
            transformer.setOutputProperty(OutputKeys.ENCODING,"UTF-8");
            transformer.transform(source,resultat);
        }catch(Exception e){
            // The error is shown and not rethrown, so callers cannot tell whether the save
            // happened.
            CL_OptionPane.showMessageDialog(null,e.getMessage()+" ["+new File(XMLFILE).getName()+"]","FlowMemo",JOptionPane.ERROR_MESSAGE);
        }    
    }
}
