/*
 * Holds one language record in four plain fields, with a getter and a setter for each and no
 * checks or conversion.
 */
package Bean;

/**
 * One row of LANGUAGES.XML: LAN_INDEX, LAN_ENCODING, LAN_CODE and LAN_COUNTRY.
 */
public class CL_BeanLanguage
{
	/**
	 * Until their setters run, the ID reads 0 and the three strings read null; the setters accept
	 * any value, null included.
	 */
	private int iID = 0;
	private String sEncoding = null;
	private String sCode = null;
	private String sCountry = null;

	public int getID(){return iID;}

	public String getEncoding(){return sEncoding;}

	public String getCode(){return sCode;}

	public String getCountry(){return sCountry;}

	public void setID(int _iID){iID = _iID;}

	public void setEncoding(String _sEncoding){sEncoding = _sEncoding;}

	public void setCode(String _sCode){sCode = _sCode;}

	public void setCountry(String _sCountry){sCountry = _sCountry;}
}
