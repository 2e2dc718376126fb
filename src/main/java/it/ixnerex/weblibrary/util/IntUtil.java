package it.ixnerex.weblibrary.util;

public abstract class IntUtil {

	/**
	 * Returns null for non-numeric or null input.
	 */
	public static Integer tryParse(String val){
		try{
			return Integer.parseInt(val);
		}catch (NumberFormatException e){
			return null;
		}
	}

}
