/*
 * Loads the user records of the CONFIGURATIONS.XML file under the default path into a list of
 * CL_BeanPirate beans, one for each RECORD element directly under the root. Its one public method
 * parses the whole file with external entity and DTD loading turned off. It passes each record's
 * CFG_USER text through CL_Crypto.decr2 and reports any failure in an error dialog instead of
 * throwing.
 */
package Application.Model;

import Bean.CL_BeanPirate;

import Constants.CL_Constants;

import Util.CL_Crypto;
import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
* Reads the user records stored in the configurations XML file.
* @see Constants.CL_Constants
*/
public class CL_Pirates implements CL_Constants{
    /**
     * Set once when the class loads, from CL_Path.getDefault(); nothing in this class changes it
     * afterwards.
     */
    private static String XMLFILE = CL_Path.getDefault()+"XML/CONFIGURATIONS.XML";

    // keeps the parser from resolving external entities and DTDs
    private static void disableExternalEntities(DOMParser prsr) throws Exception{
        prsr.setFeature("http://xml.org/sax/features/external-general-entities",false);
        prsr.setFeature("http://xml.org/sax/features/external-parameter-entities",false);
        prsr.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",false);
    }
 
    public static ArrayList<CL_BeanPirate> selectAll(){
        ArrayList<CL_BeanPirate> al = new ArrayList<CL_BeanPirate>();;
        FileInputStream fis = null;
        try{
            fis = new FileInputStream(new File(XMLFILE));
            InputSource src = new InputSource(fis);
            DOMParser prsr = new DOMParser();
            disableExternalEntities(prsr);
            prsr.parse(src);
            Document doc = prsr.getDocument();
            NodeList messagesChildren = doc.getDocumentElement().getChildNodes();
            for(int k=0;k < messagesChildren.getLength();k++){
                if(messagesChildren.item(k).getNodeName().equals("RECORD")){
                    Node recordNode = messagesChildren.item(k);
                    NodeList recordChildren = recordNode.getChildNodes();
                    // A bean is added for every RECORD, even one with no CFG_USER child; such a
                    // bean keeps the user value a new bean starts with.
                    CL_BeanPirate bm = new CL_BeanPirate();
                    for(int l=0;l < recordChildren.getLength();l++){
                        if(recordChildren.item(l).getNodeName().equals("CFG_USER")){
                            // The stored text and 24 go to CL_Crypto.decr2, and the bean holds the
                            // value it returns; if a record has several CFG_USER children, the
                            // last one wins.
                            bm.setUser(CL_Crypto.decr2(recordChildren.item(l).getTextContent(),24));
                        }
                    }
                    al.add(bm);
                }
            }
        }catch(Exception e){
            // After the dialog, the records collected so far are still returned, so a missing or
            // malformed file yields an empty or partial list.
            CL_OptionPane.showMessageDialog((JFrame)null,e.getMessage()+" ["+new File(XMLFILE).getName()+"]","FlowMemo",JOptionPane.ERROR_MESSAGE);
        }finally{
            if(fis != null){
                try{fis.close();}catch(Exception e2){}
                fis = null;
            }
        }
        return al;
    }
}
