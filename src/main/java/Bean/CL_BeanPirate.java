package Bean;

/**
 * One row of the blocked users list: CFG_USER (already decoded).
 */
public class CL_BeanPirate
{
	private String sUser = null;

	public String getUser(){return sUser;}

	public void setUser(String _sUser){sUser = _sUser;}
}
