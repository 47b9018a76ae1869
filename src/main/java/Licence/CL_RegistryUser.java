/*
 * Checks and records a user licence, using two stores: the user-root Java preferences and the
 * CL_Licences model. insertKEYS writes the name and licence into both, resetKEYS blanks them, and
 * verifyKEYS reads both to decide whether the licence holds. In preferences each value carries a
 * machine fingerprint from getLocalHostName, so getName and getLicence return "" on another
 * machine. When a licence is first accepted from CL_Licences, verifyKEYS also checks CL_IP counts
 * and shows a result picture for three seconds. The public isLicenceOK flag keeps the last
 * outcome.
 */
package Licence;

import Application.Model.CL_Licences;
import Application.Model.CL_Parameters;

import Constants.CL_Constants;

import IP.CL_IP;

import Util.CL_Crypto;
import Util.CL_Dateformat;
import Util.CL_Mac;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.Calendar;
import java.util.prefs.Preferences;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;

public class CL_RegistryUser implements CL_Constants{

    /**
     * Shared result flag: insertKEYS sets it true, resetKEYS sets it false, and verifyKEYS sets it
     * on each path before returning it.
     */
    public static boolean isLicenceOK=false;
    
    
    // <editor-fold defaultstate="collapsed" desc="insertKEYS(String _strName, String _strLicence)">
    public static void insertKEYS(String _strName, String _strLicence){
        
        // BASE holds today's date as yyyyMMdd, encoded with key 29, written on each insertion.
        Calendar c = Calendar.getInstance();
        CL_Parameters.set("BASE", CL_Crypto.cr(CL_Dateformat.getyyyyMMdd().format(c.getTime()) + "", 29));
        
        
        Preferences preferences = Preferences.userRoot();
            
        
        // The "*" plus fingerprint suffix is what getName later splits off at the last "*" and
        // compares with the current machine, so a preference copied to another machine reads back
        // as "".
        preferences.put("FWNAMEKEY", CL_Crypto.cr(_strName + "*" + getLocalHostName(), 24));
        
        preferences.put("FWLICENCEKEY", CL_Crypto.cr(_strLicence + "*" + getLocalHostName(), 22));
        
        
        // These three keys (23, 24, 21) must stay the same as the ones verifyKEYS decodes with, or
        // the licence-file values read back wrong.
        CL_Licences.set("CRYPTO_A", CL_Crypto.cr(_strName, 23));
        CL_Licences.set("CRYPTO_B", CL_Crypto.cr(_strLicence, 24));
        CL_Licences.set("CRYPTO_C", CL_Crypto.cr(getLocalHostName(), 21));
        
        // Set with no check of its own; callers are expected to validate the name and licence
        // first, as verifyKEYS does through CL_Licence.controlLicence.
        isLicenceOK = true;

       
    }// insertKEYS
    // </editor-fold>
    
    
    
    public static void resetKEYS(){
        
        // Blanks the same five entries insertKEYS fills, leaving BASE as it was, and clears the
        // flag.
        Preferences preferences = Preferences.userRoot();
            
        
        preferences.put("FWNAMEKEY","");
        
        preferences.put("FWLICENCEKEY", "");
        
        
        CL_Licences.set("CRYPTO_A","");
        CL_Licences.set("CRYPTO_B","");
        CL_Licences.set("CRYPTO_C","");
        
        isLicenceOK = false;
        
    }
    
    
    
    
    

    // <editor-fold defaultstate="collapsed" desc="verifyKEYS() : VÉRIFICATION DÉMARRAGE">
    public static boolean verifyKEYS(){
        
       
        // Decodes the CL_Licences copies with the keys insertKEYS used: A is the name, B the
        // licence, C the fingerprint of the machine that stored them.
        String    sCryptoA = CL_Crypto.decr(CL_Licences.get("CRYPTO_A"), 23);
        String    sCryptoB = CL_Crypto.decr(CL_Licences.get("CRYPTO_B"),24);
        String    sCryptoC = CL_Crypto.decr(CL_Licences.get("CRYPTO_C"),21);
        
        // Licence-file fields all empty while preferences still hold a name and licence for this
        // machine: the two stores disagree, so the check fails at once without changing
        // isLicenceOK.
        if (sCryptoA.equals("") && sCryptoB.equals("") && sCryptoC.equals("") && !getName().equals("") && !getLicence().equals("")){
            // DÉJÀ ONT FAIT DES MODIFS
        
            return false;

        } else if (getName().equals("") && getLicence().equals("")){

            // Preferences empty: the licence-file pair is validated, then bound to this machine by
            // comparing C with the current fingerprint.
            if (CL_Licence.controlLicence(null, sCryptoA, sCryptoB)){
                
                if (getLocalHostName().equals(sCryptoC)){
                    
                    // CL_IP is installed with the name and licence before its count is read in the
                    // tests below.
                    CL_IP.install(sCryptoA, sCryptoB);
                    
                    // These three count values end the program after showing the refusal picture.
                    if (CL_IP.getCount() == 9999 || CL_IP.getCount() == 99999 || CL_IP.getCount() == 999999){

                        // Each result picture is a modeless dialog; setVisible returns at once,
                        // and the sleep keeps the calling thread waiting three seconds before
                        // hiding it. An interrupt only cuts the wait short.
                        final JDialog jDialog = new JDialog();
                        jDialog.setTitle("LICENCE.XML");
                        jDialog.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);

                        JLabel img = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/notok.gif")));
                        img.setPreferredSize(new Dimension(100, 100));
                        jDialog.add(img, BorderLayout.CENTER);
                        jDialog.pack();
                        jDialog.setLocationRelativeTo(null);
                        jDialog.setResizable(false);
                        jDialog.setVisible(true);

                        try {
                            Thread.sleep(3000);
                        } catch (InterruptedException _e) {
                        }

                        jDialog.setVisible(false);
                        
                        System.exit(0);

                    }
                    
                    // Characters 2 and 3 of the name choose the limit: for "SI" or "EN" it comes
                    // from CL_IP.getMax(), otherwise it is parsed from the name.
                    if (!( sCryptoA.substring(2, 4).equals("SI") || sCryptoA.substring(2, 4).equals("EN") )){
                        
                        // Limit is the number between index 2 and the first "-"; for a name
                        // "ab25-x" it is 25, so counts 0 to 25 are accepted and 26 is refused.
                        if (CL_IP.getCount() >= 0 && CL_IP.getCount() <= Integer.parseInt(sCryptoA.substring(2, sCryptoA.indexOf("-")))){
                            // Copies the accepted licence into preferences so later starts take
                            // the last branch and skip this path.
                            insertKEYS(sCryptoA, sCryptoB);
                            isLicenceOK = true;
                            
                            final JDialog jDialog = new JDialog();
                            jDialog.setTitle("LICENCE.XML");
                            jDialog.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);

                            JLabel img = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/ok.gif")));
                            img.setPreferredSize(new Dimension(100, 100));
                            jDialog.add(img, BorderLayout.CENTER);
                            jDialog.pack();
                            jDialog.setLocationRelativeTo(null);
                            jDialog.setResizable(false);
                            jDialog.setVisible(true);

                            try {
                                Thread.sleep(3000);
                            } catch (InterruptedException _e) {
                            }

                            jDialog.setVisible(false);

                        } else {
                            
                            isLicenceOK = false;
                            
                            final JDialog jDialog = new JDialog();
                            jDialog.setTitle("LICENCE.XML");
                            jDialog.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);

                            JLabel img = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/notok.gif")));
                            img.setPreferredSize(new Dimension(100, 100));
                            jDialog.add(img, BorderLayout.CENTER);
                            jDialog.pack();
                            jDialog.setLocationRelativeTo(null);
                            jDialog.setResizable(false);
                            jDialog.setVisible(true);

                            try {
                                Thread.sleep(3000);
                            } catch (InterruptedException _e) {
                            }

                            jDialog.setVisible(false);
                        }
                        
                    } else {

                        // Same acceptance as above, but the upper bound is CL_IP.getMax() instead
                        // of the number in the name.
                        if (CL_IP.getCount() <= CL_IP.getMax()){
                            insertKEYS(sCryptoA, sCryptoB);
                            isLicenceOK = true;
                            
                            final JDialog jDialog = new JDialog();
                            jDialog.setTitle("LICENCE.XML");
                            jDialog.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);

                            JLabel img = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/ok.gif")));
                            img.setPreferredSize(new Dimension(100, 100));
                            jDialog.add(img, BorderLayout.CENTER);
                            jDialog.pack();
                            jDialog.setLocationRelativeTo(null);
                            jDialog.setResizable(false);
                            jDialog.setVisible(true);

                            try {
                                Thread.sleep(3000);
                            } catch (InterruptedException _e) {
                            }

                            jDialog.setVisible(false);
                            
                            
                        } else {
                            
                            isLicenceOK = false;
                            
                            final JDialog jDialog = new JDialog();
                            jDialog.setTitle("LICENCE.XML");
                            jDialog.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);

                            JLabel img = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/notok.gif")));
                            img.setPreferredSize(new Dimension(100, 100));
                            jDialog.add(img, BorderLayout.CENTER);
                            jDialog.pack();
                            jDialog.setLocationRelativeTo(null);
                            jDialog.setResizable(false);
                            jDialog.setVisible(true);

                            try {
                                Thread.sleep(3000);
                            } catch (InterruptedException _e) {
                            }

                            jDialog.setVisible(false);
                
                        }
                        
                        
                    }
                
                    
                    
                } else { // non valide c'est pas le même ordi
                    // Fingerprint in the licence file differs from this machine's, so the licence
                    // is refused even though controlLicence accepted it.
                    isLicenceOK = false;
                    
                    final JDialog jDialog = new JDialog();
                    jDialog.setTitle("LICENCE.XML");
                    jDialog.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);

                    JLabel img = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/notok.gif")));
                    img.setPreferredSize(new Dimension(100, 100));
                    jDialog.add(img, BorderLayout.CENTER);
                    jDialog.pack();
                    jDialog.setLocationRelativeTo(null);
                    jDialog.setResizable(false);
                    jDialog.setVisible(true);

                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException _e) {
                    }

                    jDialog.setVisible(false);
                
                }
                
                

                
                
            } else { // n'est pas valide
                // controlLicence refused the licence-file pair; nothing is written to preferences.
                isLicenceOK = false;
                
                final JDialog jDialog = new JDialog();
                jDialog.setTitle("LICENCE.XML");
                jDialog.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);

                JLabel img = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/notok.gif")));
                img.setPreferredSize(new Dimension(100, 100));
                jDialog.add(img, BorderLayout.CENTER);
                jDialog.pack();
                jDialog.setLocationRelativeTo(null);
                jDialog.setResizable(false);
                jDialog.setVisible(true);

                try {
                    Thread.sleep(3000);
                } catch (InterruptedException _e) {
                }

                jDialog.setVisible(false);
                
                
            }

        } else {
            
            // CLÉS DÉJÀ PRÉSENTES DANS LE REGISTRE
            isLicenceOK = CL_Licence.controlLicence(null, getName(), getLicence());
        }
        
        // Paths that only show a picture still leave isLicenceOK set just above, so the return
        // value always matches the last picture shown.
        return isLicenceOK;
        
        
    }
    // </editor-fold>

    
    
    public static String getName(){

        // Reads the name stored by insertKEYS, decoded with the same key 24.
        Preferences preferences = Preferences.userRoot();

        String _s = CL_Crypto.decr(preferences.get("FWNAMEKEY", ""),24);

        // Text after the last "*" is the fingerprint stored with the value; using the last "*"
        // lets the name itself contain "*". For "abc*FP", where FP is this machine's fingerprint,
        // the result is "abc".
        String ss = _s.substring(_s.lastIndexOf("*")+1,_s.length());

        if (!ss.equals(getLocalHostName())){
            return "";
        } else {
            return _s.substring(0, _s.lastIndexOf("*"));
        }

    }
    
    /**
     * Same split and machine check as getName, for the licence stored under key 22.
     */
    public static String getLicence(){
        
        Preferences preferences = Preferences.userRoot();

        String _s = CL_Crypto.decr(preferences.get("FWLICENCEKEY", ""),22);

        String ss = _s.substring(_s.lastIndexOf("*")+1,_s.length());

        if (!ss.equals(getLocalHostName())){
            return "";
        } else {
            return _s.substring(0, _s.lastIndexOf("*"));
        }

    }
    
    
    /**
     * Builds the machine fingerprint from the MAC address string: ten variants joined by "-", each
     * made by one character swap on the original string, not on the previous variant. For "A0",
     * the first variant is "A9" and the third "A5". The result must not change between runs,
     * because stored values are compared against it.
     */
    public static String getLocalHostName(){
        String _sMac = CL_Mac.getMacAddress();
        return (_sMac.replace("0", "9")) + "-" +
               (_sMac.replace("2", "3")) + "-"+
               (_sMac.replace("0", "5")) + "-"+
               (_sMac.replace("7", "1")) + "-"+
               (_sMac.replace("6", "7")) + "-"+
               (_sMac.replace("E", "F")) + "-"+
               (_sMac.replace("2", "8")) + "-"+
               (_sMac.replace("3", "6")) + "-"+
               (_sMac.replace("F", "E")) + "-"+
               (_sMac.replace("1", "2"));
    }
    


}
