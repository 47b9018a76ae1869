/*
 * Central interface of constants that classes implement to use the names unqualified, as the flow
 * dialogs do with their fonts. It holds identity strings, a fixed set of fonts, shared date
 * formats, URL prefixes, a local upgrade file path and a set of key name strings. The String
 * literals are compile-time constants copied into the code that uses them, while the fonts, date
 * formats and upgrade path are built once, when the interface is first initialized.
 */
package Constants;

import Util.CL_Path;

import java.awt.Font;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * Fields declared in an interface are implicitly public, static and final, so every implementing
 * class sees them as its own members.
 */
public interface CL_Constants
{
	// VERSION
	public static final String VERSION = "2024.0.0";
	
	// SOFTWARE
	public static final String SOFTWARE = "FlowMemo"; 
	
	// PREFIX 1
	public static final String PREFIX1 = "FW"; 
	
	// FONTS
	public static final Font FONT_COURIER_PLAIN_8  = new Font("Courier",				  Font.PLAIN,  8);
	/**
	 * Sizes are in points; if a named family is not installed, java.awt.Font falls back to a
	 * default family and keeps the style and size.
	 */
	public static final Font FONT_COURIER_PLAIN_11 = new Font("Courier",				  Font.PLAIN, 11);
	public static final Font FONT_COURIER_PLAIN_12 = new Font("Courier",				  Font.PLAIN, 12);
	public static final Font FONT_COURIER_PLAIN_14 = new Font("Courier",				  Font.PLAIN, 14);
	public static final Font FONT_COURIER_PLAIN_16 = new Font("Courier",				  Font.PLAIN, 16);
	
	public static final Font FONT_ARIAL_PLAIN_8    = new Font("Arial Unicode MS", Font.PLAIN,  8);
	public static final Font FONT_ARIAL_PLAIN_11   = new Font("Arial Unicode MS", Font.PLAIN, 11);
	public static final Font FONT_ARIAL_PLAIN_12   = new Font("Arial Unicode MS", Font.PLAIN, 12);
	public static final Font FONT_ARIAL_PLAIN_13   = new Font("Arial Unicode MS", Font.PLAIN, 13);
	public static final Font FONT_ARIAL_PLAIN_16   = new Font("Arial Unicode MS", Font.PLAIN, 16);
	public static final Font FONT_ARIAL_PLAIN_62   = new Font("Arial Unicode MS", Font.PLAIN, 62);
	public static final Font FONT_ARIAL_BOLD_8     = new Font("Arial Unicode MS",   Font.BOLD,  8);
	public static final Font FONT_ARIAL_BOLD_11    = new Font("Arial Unicode MS",   Font.BOLD, 11);
	public static final Font FONT_ARIAL_BOLD_12    = new Font("Arial Unicode MS",   Font.BOLD, 12);
	public static final Font FONT_ARIAL_BOLD_13    = new Font("Arial Unicode MS",   Font.BOLD, 13);
	public static final Font FONT_ARIAL_BOLD_16    = new Font("Arial Unicode MS",   Font.BOLD, 16);
	public static final Font FONT_ARIAL_BOLD_18    = new Font("Arial Unicode MS",   Font.BOLD, 18);
	public static final Font FONT_ARIAL_BOLD_20    = new Font("Arial Unicode MS",   Font.BOLD, 20);
	public static final Font FONT_ARIAL_BOLD_24    = new Font("Arial Unicode MS",   Font.BOLD, 24);
	public static final Font FONT_ARIAL_BOLD_32    = new Font("Arial Unicode MS",   Font.BOLD, 32);
	
	// DATEFORMATS
	public static final DateFormat DATEFORMATHHmm 			= new SimpleDateFormat("HH:mm");
	/**
	 * SimpleDateFormat keeps mutable state while formatting and parsing, so each of these shared
	 * instances must be used by one thread at a time; HH is the 0 to 23 hour, so a quarter past
	 * two in the afternoon formats as 14:15.
	 */
	public static final DateFormat DATEFORMATHHmmss 		= new SimpleDateFormat("HH:mm:ss");
	public static final DateFormat DATEFORMATMMyyyy         = new SimpleDateFormat("MMyyyy");
	public static final DateFormat DATEFORMATyyyyMMdd 		= new SimpleDateFormat("yyyyMMdd");
	/**
	 * The ddMM variants swap day and month: for the fifth of March, yyyyMMdd ends in 0305 while
	 * yyyyddMM ends in 0503, so a string must be parsed with the same pattern that wrote it.
	 */
	public static final DateFormat DATEFORMATyyyyddMM 		= new SimpleDateFormat("yyyyddMM");
	/**
	 * Parsing is lenient by default, so reading a month of 13 with MM/dd gives no error and rolls
	 * over into the next year.
	 */
	public static final DateFormat DATEFORMATMMddyyyy 		= new SimpleDateFormat("MM/dd/yyyy");
	public static final DateFormat DATEFORMATddMMyyyy 		= new SimpleDateFormat("dd/MM/yyyy");
	public static final DateFormat DATEFORMATMMddyyyyHHmm 	= new SimpleDateFormat("MM/dd/yyyy HH:mm");
	public static final DateFormat DATEFORMATddMMyyyyHHmm 	= new SimpleDateFormat("dd/MM/yyyy HH:mm");
	public static final DateFormat DATEFORMATMMddyyyyHHmmss = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
	public static final DateFormat DATEFORMATddMMyyyyHHmmss = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
	public static final DateFormat DATEFORMATyyyyMMddHHmm 	= new SimpleDateFormat("yyyyMMddHHmm");
	public static final DateFormat DATEFORMATyyyyddMMHHmm 	= new SimpleDateFormat("yyyyddMMHHmm");
	public static final DateFormat DATEFORMATyyyyMMddHHmmss = new SimpleDateFormat("yyyyMMddHHmmss");
	public static final DateFormat DATEFORMATyyyyddMMHHmmss = new SimpleDateFormat("yyyyddMMHHmmss");
	
	// URLS
	public static final String URL_DOWNLOADS    = "https://www.vendor.example/downloads.aspx?LANGUAGE=";
	/**
	 * Most of these strings end just after LANGUAGE=, so a language value appended to them becomes
	 * that query parameter; the install URL ends at the question mark instead.
	 */
	public static final String URL_EUROPESOFTWARES = "https://www.vendor.example/default.aspx?LANGUAGE=";
	public static final String URL_SOFTWARE     = "https://www.vendor.example/shareware-windows-macintosh-linux-solaris-flowmemo/flowmemo.aspx?LANGUAGE=";
	public static final String URL_INSTALL      = "https://activation.vendor.example/install.aspx?";
	public static final String URL_SUPPORT      = "https://e-support.vendor.example/e-commerce-e-support/e-commerce-e-support.aspx?LANGUAGE=";
	public static final String URL_ADVERTISING  = "https://redirections.vendor.example/redirections.aspx?SOFTWARE=FW&LANGUAGE=";
	/**
	 * PATH_UPGRADE, below, names the same file under an Upgrade folder of CL_Path.getDefault();
	 * because it is not a compile-time constant, that call runs when the interface is initialized.
	 */
	public static final String URL_UPGRADE      = "https://www.vendor.example/UPGRADE/flowmemo.txt";
	
	// PATH
	public static final String PATH_UPGRADE     = CL_Path.getDefault()+"Upgrade/flowmemo.txt";
	
	// KEYS
	public static final String KEY  		          = "FWKEY";
	/**
	 * Each key string starts with the same two letters as PREFIX1 but spells them out, so changing
	 * PREFIX1 does not change any key.
	 */
	public static final String YEARKEY  		      = "FWYEARKEY";
	public static final String OKKEY  		          = "FWOKKEY";
	public static final String NAMEKEY  		      = "FWNAMEKEY";
	public static final String LICENCEKEY  		      = "FWLICENCEKEY";
	public static final String HTTPKEY  		      = "FWHTTPKEY";
	public static final String DECLAREDKEY  		  = "FWDECLAREDKEY";
	public static final String PIRATEKEY  		      = "FWPIRATEKEY";
}
