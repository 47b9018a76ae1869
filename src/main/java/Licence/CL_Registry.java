package Licence;

import Constants.CL_Constants;

import java.util.GregorianCalendar;
import java.util.prefs.Preferences;

/**
 * Gestionnaire de registre usager.
 *
 */
public class CL_Registry implements CL_Constants{

    
    // <editor-fold defaultstate="collapsed" desc="insertKEYS(), verifyKEYS() : VÉRIFICATION DÉMARRAGE">
    public static void insertKEYS(){
        
        // Records the first-run day and year only once. Later calls leave the stored values alone,
        // so the trial start never moves forward.
        GregorianCalendar calendar = new GregorianCalendar();
        
        Preferences preferences = Preferences.userRoot();
        
        // ON SAUVEGARDE LE NUMÉRO DU JOUR DE L\'INSTALLATION 
        // POUR LUI AJOUTER 30 JOURS
        if (preferences.get("FWKEY", "").equals("")){
            // The day of year (1 to 366) is stored as text. verifyKEYS parses it back with
            // Integer.parseInt.
            preferences.put("FWKEY", calendar.get(calendar.DAY_OF_YEAR)+ "");
        }
        
        // ON SAUVEGARDE L'ANNÉE
        // POUR SI C'EST LE 31 DÉCEMBRE 23:00 ET QUE L'UTILISATEUR RÉINITIALISE A 00:00, CELA POSERA PROBLÈME
        // DONC ON REGARDE L'ANNÉE ET LE DERNIÈRE JOUR
        if (preferences.get("FWYEARKEY", "").equals("")){
            preferences.put("FWYEARKEY", calendar.get(calendar.YEAR)+ "");
        }
        
        
    }
    
 
    
    /**
     * Returns the trial days left, or 0 once blocked. insertKEYS must have run first, because
     * parsing an unset key ("") throws NumberFormatException.
     */
    public static int verifyKEYS(){
        
        int NowDay;
        GregorianCalendar calendar = new GregorianCalendar();
        
        NowDay = calendar.get(calendar.DAY_OF_YEAR);
        
        Preferences preferences = Preferences.userRoot();
        
        
        // GARDER TOUJOURS EN PREMIÈRE
        if (preferences.get("FWOKKEY", "").equals("BLOCK")){
            // The block is sticky. Once written, every later call returns 0 before any date is
            // looked at.
            return 0;
        }
        
        
        // SI C\'EST L'ANNÉE COURANTE
        if (calendar.get(calendar.YEAR) == Integer.parseInt(preferences.get("FWYEARKEY", "")) && (((30-NowDay) + Integer.parseInt(preferences.get("FWKEY", "")))>0)){
            // Example: installed on day 100 and today is day 110, so 30 - 110 + 100 = 20 days
            // left.
            return ( (30-NowDay) + Integer.parseInt(preferences.get("FWKEY", "")));
        }
        
        // SI C\'EST LA PROCHAINE ANNÉE
        if (calendar.get(calendar.YEAR) > Integer.parseInt(preferences.get("FWYEARKEY", "")) &&  (((30-(NowDay+365)) + Integer.parseInt(preferences.get("FWKEY", "")))>0)){
            // This branch carries the count across a year change by adding 365 to today. Example:
            // installed on day 350 and now day 5 of a later year, so 30 - (5 + 365) + 350 = 10.
            return ((30-(NowDay+365)) + Integer.parseInt(preferences.get("FWKEY", "")));
        }
        
        // SINON IL EST PLUS D'ESSAI (BLOQUER)
        preferences.put("FWOKKEY", "BLOCK");
       
        // Reached when the remaining count is 0 or less. The block is written first, so the next
        // call stops at the check above.
        return 0;
        
    }
    // </editor-fold>
    
    
    // <editor-fold defaultstate="collapsed" desc="isPirate(), blockPirate(), unblockPirate()">
    public static boolean isPirate(){
        
        Preferences preferences = Preferences.userRoot();
        
        // Only the exact text "BLOCK" counts. An unset key or "OK" gives false.
        if (preferences.get("FWPIRATEKEY", "").equals("BLOCK")){
            return true;
        }
        
        return false;
        
    }
    
    
    public static void unblockPirate() {

        Preferences preferences = Preferences.userRoot();
    
        
        preferences.put("FWPIRATEKEY", "OK");
        
    
        
    }
    
    public static void blockPirate() {
        
        Preferences preferences = Preferences.userRoot();
    
        preferences.put("FWPIRATEKEY", "BLOCK");
    
        
    }
    // </editor-fold>
    
    
    // <editor-fold defaultstate="collapsed" desc="isBlockHTTP(), blockHTTP(), unblockHTTP()">
    public static void blockHTTP(){
        Preferences preferences = Preferences.userRoot();
        
        preferences.put("FWHTTPKEY", "BLOCK");
    }
    
    public static void unblockHTTP(){
        Preferences preferences = Preferences.userRoot();
        
        preferences.put("FWHTTPKEY", "OK");
    }
    
    public static boolean isBlockHTTP(){
        Preferences preferences = Preferences.userRoot();
        
        if (preferences.get("FWHTTPKEY", "").equals("BLOCK")){
            return true;
        }
        
        return false;
        
    }
    // </editor-fold>
  
   
    
}
