/*
 * Plain holder for one memo: dates and texts as strings, three int values read through getR, getG
 * and getB, and the id of the flow it belongs to. Instances sort by ascending id only.
 */
package Bean;

public class CL_BeanMemo implements Comparable<Object>
{
	private int iID = 0;
	private String sCreationDate = null;
	private String sModificationDate = null;
	private String sTitle = null;
	private String sText = null;
	private String sPath = null;
	private String sAuthor = null;
	private int iR = 0;
	private int iG = 0;
	private int iB = 0;
	/**
	 * Defaults to 0 like the id, so an unset flow id reads the same as flow id 0.
	 */
	private int iFlowID = 0;
	

	public int getID(){return iID;}

	public String getCreationDate(){return sCreationDate;}

	public String getModificationDate(){return sModificationDate;}

	public String getTitle(){return sTitle;}

	public String getText(){return sText;}

	public String getPath(){return sPath;}

	public String getAuthor(){return sAuthor;}

	public int getR(){return iR;}

	public int getG(){return iG;}

	public int getB(){return iB;}

	public int getFlowID(){return iFlowID;}

	public void setID(int _iID){iID = _iID;}

	public void setCreationDate(String _sDate){sCreationDate = _sDate;}

	public void setModificationDate(String _sDate){sModificationDate = _sDate;}

	public void setTitle(String _sTitle){sTitle = _sTitle;}

	public void setText(String _sText){sText = _sText;}

	public void setPath(String _sPath){sPath = _sPath;}

	public void setAuthor(String _sAuthor){sAuthor = _sAuthor;}

	public void setR(int _iR){iR = _iR;}

	public void setG(int _iG){iG = _iG;}

	public void setB(int _iB){iB = _iB;}

	public void setFlowID(int _iFlowID){iFlowID = _iFlowID;}

	public int compareTo(Object o) 
	{
		// Ids are compared directly, with no subtraction that could overflow: ids 5 and 9 give -1,
		// 9 and 5 give 1, and equal ids give 0 whatever the other fields hold. A non-CL_BeanMemo
		// argument throws ClassCastException.
		if (getID() > ((CL_BeanMemo)o).getID())
			return 1;
		else if (getID() < ((CL_BeanMemo)o).getID())
			return -1;
		else
			return 0;
	}
}
