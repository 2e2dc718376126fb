package it.ixnerex.weblibrary.util;

import it.ixnerex.weblibrary.beanutils.ToBigDecimalBeanUtilsConverter;

import java.math.BigDecimal;

public abstract class LongUtil {

	/**
     * Compare two trimmed strings together.<p>
     * Return true if the two string are equals or
     * an empty spaces string or a null string is passed (still true!)
     */
    public static boolean equals(String n1, String n2) {

    	// When exactly one side is empty the result is false. Two empties match through
    	// StringUtil.equals below.
    	if (StringUtil.isEmpty(n1) && !StringUtil.isEmpty(n2)) return false;
    	if (!StringUtil.isEmpty(n1) && StringUtil.isEmpty(n2)) return false;

    	// Textual equality is tried first. After that, the values are compared as BigDecimal,
    	// where compareTo ignores scale.
    	if (StringUtil.equals(n1, n2)) return true;
    	
    	// Controllo sul significato del numero
    	if ( ((BigDecimal)(new ToBigDecimalBeanUtilsConverter().convert(BigDecimal.class, n1))).compareTo((BigDecimal)(new ToBigDecimalBeanUtilsConverter().convert(BigDecimal.class, n2))) == 0) return true;
    	
    	return false;
    }

	/**
	 * Returns null for non-numeric input. Null input also gives null, because parseLong throws
	 * NumberFormatException for it.
	 */
	public static Long tryParse(String val){
		try{
			return Long.parseLong(val);
		}catch (NumberFormatException e){
			return null;
		}
	}

}
