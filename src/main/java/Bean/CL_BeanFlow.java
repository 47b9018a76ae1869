/*
 * Holds a flow's id, date and title; instances sort by title, so compareTo throws if either title
 * is null or the argument is not a CL_BeanFlow.
 */
package Bean;

public class CL_BeanFlow implements Comparable<Object>
{
	private int iID = 0;
	private String sDate = null;
	private String sTitle = null;
	
	public int getID(){return iID;}

	public String getDate(){return sDate;}

	public String getTitle(){return sTitle;}

	public void setID(int _iID){iID = _iID;}

	public void setDate(String _sDate){sDate = _sDate;}

	public void setTitle(String _sTitle){sTitle = _sTitle;}
	
	public int compareTo(Object o) {return getTitle().compareTo(((CL_BeanFlow)o).getTitle());}
}
