/*
 * Carries one resource link: its own id, a file path, a type code and the id of the memo it
 * belongs to; CL_Ressources3 writes these four values as one XML record.
 */
package Bean;

public class CL_BeanRessource
{
	private int m_iID = 0;
	private String m_sFile = null;
	/**
	 * The no-argument constructor leaves the type at 99 and the file null; neither constructor
	 * sets the id, so it stays 0 until setID is called.
	 */
	private int m_iType = 99;
	private int m_iMemoID = 0;
	
	/**********************************
	 * Constructor
	 */
	public CL_BeanRessource()
	{
	}

	/**********************************
	 * Constructor
	 */
	public CL_BeanRessource(String _sFile, int _iType, int _iMemoID)
	{
		// The path is kept exactly as given; backslashes are only turned into slashes when
		// CL_Ressources3 writes the record.
		m_sFile = _sFile;
		m_iType = _iType;
		m_iMemoID = _iMemoID;
	}

	/**************************************
	 * getID
	 */
	public int getID(){return m_iID;}
	/**************************************
	 * getRessource
	 */
	public String getRessource(){return m_sFile;}
	/**************************************
	 * getType
	 */
	public int getType(){return m_iType;}
	/**************************************
	 * getMemoID
	 */
	public int getMemoID(){return m_iMemoID;}
	
	/**************************************
	 * setID
	 */
	public void setID(int _iID) {m_iID = _iID;}
	/**************************************
	 * setRessource
	 */
	public void setRessource(String _strValue){m_sFile = _strValue;}
	/**************************************
	 * setType
	 */
	public void setType(int _iType){m_iType = _iType;}
	/**************************************
	 * setMemoID
	 */
	public void setMemoID(int _iMemoID){m_iMemoID = _iMemoID;}
}
