package Util;

/**
 * Encodage reversible a cle des donnees de licence, de BASE et de CONFIGURATIONS.XML.
 * <p>Forme actuelle (cr/decr) : chaque caractere est decale de la cle puis ecrit sur 4 chiffres
 * hexadecimaux notes avec les lettres A..P (A=0 ... P=15). Le texte produit ne contient donc que
 * des lettres et ne commence jamais par "20" (CL_Application s'en sert pour reconnaitre une date
 * BASE en clair).
 * <p>Ancienne forme (decr2) : chaque caractere decale de la cle, garde tel quel.
 */
public class CL_Crypto
{
	private static final String DIGITS = "ABCDEFGHIJKLMNOP";

	/**
	 * Encode le texte avec la cle (forme actuelle).
	 */
	public static String cr(String _s, int _iKey)
	{
		if(_s == null)
		{
			return "";
		}

		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < _s.length(); i++)
		{
			int c = (_s.charAt(i) + _iKey) & 0xFFFF;
			sb.append(DIGITS.charAt((c >> 12) & 0xF));
			sb.append(DIGITS.charAt((c >> 8) & 0xF));
			sb.append(DIGITS.charAt((c >> 4) & 0xF));
			sb.append(DIGITS.charAt(c & 0xF));
		}
		return sb.toString();
	}

	/**
	 * Decode un texte ecrit par cr avec la meme cle. Un texte vide, null ou qui n'a pas la forme
	 * de cr donne "".
	 */
	public static String decr(String _s, int _iKey)
	{
		if(_s == null || _s.length() % 4 != 0)
		{
			return "";
		}

		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < _s.length(); i += 4)
		{
			int c = 0;
			for(int j = 0; j < 4; j++)
			{
				int d = DIGITS.indexOf(_s.charAt(i + j));
				if(d < 0)
				{
					return "";
				}
				c = (c << 4) | d;
			}
			sb.append((char) ((c - _iKey) & 0xFFFF));
		}
		return sb.toString();
	}

	/**
	 * Decode l'ancienne forme (chaque caractere decale de la cle, garde tel quel).
	 */
	public static String decr2(String _s, int _iKey)
	{
		if(_s == null)
		{
			return "";
		}

		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < _s.length(); i++)
		{
			sb.append((char) ((_s.charAt(i) - _iKey) & 0xFFFF));
		}
		return sb.toString();
	}
}
