package Bean;

/**
 * One row of PARAMETERS.XML: PAR_NAME and PAR_VALUE.
 */
public class CL_BeanParameter
{
	private String sName = null;
	private String sValue = null;

	public String getName(){return sName;}

	public String getValue(){return sValue;}

	public void setName(String _sName){sName = _sName;}

	public void setValue(String _sValue){sValue = _sValue;}
}
