package it.ixnerex.weblibrary.util;

import it.ixnerex.weblibrary.BusinessException;
import it.ixnerex.weblibrary.constants.AppConst;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public abstract class StringUtil {
        
        public static final String BLANK = "";    
                
       
        /**
         * Removes every occurrence of c. s must be non-null.
         */
        public static String removeChar(String s, char c) {
               String r = "";
        
               for (int i = 0; i < s.length(); i++) {
                  if (s.charAt(i) != c)
                     r += s.charAt(i);
               }

               return r;
            }
    /**
     * Check if a string is blank or null. If so returns the second default string value.<p>
     * Use carefully instead of {@link #clean}
     * 
     * @param str the incoming string to check
     * @param ret the default value if the incoming string is null or blank
     * @return the clean cited string 
     */
    public static String nvl(String str, String ret) {
    	
        // Whitespace-only counts as empty. Any other value comes back trimmed, e.g. "  a " gives
        // "a".
        if (str==null || str.trim().equals("")) {
        	return ret;
        } else {
        	return str.trim();
        }
    }

    /**
     * Check if a string is blank or null. If so returns a blank string.<p>
     * Use carefully instead of {@link #clean}
     * 
     * @param str the incoming string to check
     * @return the clean cited string 
     */
    public static String cleanToBlank(String str) {
       return nvl(str, BLANK);    
    }

    /**
     * Check if a string is blank or null. If so returns a null string.<p>
     * 
     * @param str the incoming string to check
     * @return the clean string 
     */
    public static String clean(String str) {
       return nvl(str, null);    
    }

    /**
     * Check if a string is blank or null.<p>
     * 
     * @param str the incoming string to check
     */
    public static boolean isEmpty(String str) {
    	 
         // True for null, "" and strings of only whitespace.
         if (StringUtil.clean(str) == null) {
           return true;
         }
         return false;
       }      

    /**
     * Easy isEmpty negative
     * 
     * @param str
     */
    public static boolean isNotEmpty(String str){
    	return ! isEmpty(str);
    }


    /**
     * Check if a string is blank, null o -1<p>
     * 
     * @param str the incoming string to check
     * @return true if the string is blank, null or -1
     */
    public static boolean isEmptyOrMenoUno(String str) {
       // The comparison uses the trimmed value, so " -1 " also counts.
       if ((StringUtil.clean(str) == null) || ((StringUtil.clean(str).equals("-1")))) {
         return true;
       }
       return false;
	}    

    /**
     * Check it a dropdown Option has been selected<p>
     * 
     * @returns the value to select from the dropdown or null if not selected/
     * @param Value that the dropdown returns.
     * @param Default Value of the "Any" option.
     * @return the clean string
     *      
     */
    public static String cleanDropDownOption(String str, String qualsiasiValue) {
        // The option value must match str exactly as received. Any other str goes through clean,
        // so a blank str also gives null.
        if (StringUtil.isEmpty(qualsiasiValue)) return StringUtil.clean(str);
        else {
        	if (qualsiasiValue.equals(str)) return null;
        	else  return StringUtil.clean(str);
        }
     }    

    /**
     * Check it a dropdown Option has been selected, using "-1" as the "Any" option<p>
     * 
     * @returns the value to select from the dropdown or null if not selected/
     * @param Value that the dropdown returns.
     * @return the clean string
     *      
     */
    public static String cleanDropDownOption(String str) {
        return cleanDropDownOption(str,AppConst.QUALSIASI_VALUE);
    }    



    /**
	 * Compare two strings
	 * 
	 * @param str1 the first string
	 * @param str2 the other string
	 * @return
	 */
    public static boolean equals(String str1, String str2){
    	
    	// Blank and null count as equal to each other.
    	if (StringUtil.isEmpty(str1))
    		return StringUtil.isEmpty(str2);
    	 
		return StringUtil.clean(str1).equals(StringUtil.clean(str2));
	}
    
    /**
     * It emulates the "switch" block for strings with an array of options to match<p>
     * Case sensitive.
     * @param str is the string to compare
     * @param options are the optiont of the choice block to compare
     * @return true if str matches one of the options.
     */
    public static boolean strSwitch(String str, String[] options){
    	return strSwitch(str, options, false);
    }

    /**
     * It emulates the "switch" block for strings with an array of options to match
     * @param str is the string to compare
     * @param options are the options of the choice block to compare
     * @param ignoreCase with false (default) return true if str matches exactly (same case) one of the options
     * @return true if str matches one of the options (case sensitive)
     */
    public static boolean strSwitch(String str, String[] options, boolean ignoreCase){
    	// str must be non-null when options is non-empty. A null entry in options never matches.
    	for (int i = 0; i < options.length; i++) {
    		if (ignoreCase){
    			if (str.equalsIgnoreCase(options[i]))
    				return true;
    		}else{
    			if (str.equals(options[i]))
    				return true;
    		}
    		
		}
    	return false;
    }
    
    // Returns the first abstractLenght characters (20 by default) of a string and adds " ..." at the end
    private static final int DEFAULT_ABSTRACT_LENGTH = 20;
    
    public static String getAbstract(String string) {
        return getAbstract(string, DEFAULT_ABSTRACT_LENGTH) ;
    }
    
    public static String getAbstract(String string, int abstractLenght) {
        String suffixToAdd = " ..." ;
        // Truncates only when the string is longer than the length plus the suffix, so the result
        // is never longer than the input. With 20, a 24-char string comes back unchanged, and a
        // 25-char one becomes 20 chars plus " ...".
        if (string != null && string.length() > abstractLenght + suffixToAdd.length() ) {
            return string.substring(0, abstractLenght) + suffixToAdd;
        }
        return string;
    }

	public static String longToTime(Long inValue) {
		// inValue must be non-null. Values of 10000 and above give "". Others are left-padded to
		// four digits, e.g. 815 gives "0815" and then "08:15".
		if (inValue >= 10000) return "";
		String time = inValue.toString();
		time = "0000".substring(time.length()) + time;
		return time.substring(0,2) + ":" + time.substring(2,4);
		
	}
	

	public static Long timeToLong(String inValue) throws BusinessException {
		String outValueStr;
		String suggestHour = " (esempio di formato corretto: 08:15).";
		// ':' is tried first and '.' second. A part that is not a number throws
		// NumberFormatException, not BusinessException.
		int idx = inValue.indexOf(":");
		if ( idx < 0) {
			idx = inValue.indexOf(".");
			if ( idx < 0) throw new BusinessException("Usare ':' o '.' come separatore di ore e minuti" + suggestHour);
		}
		long hh = Long.parseLong(inValue.substring(0, idx));
		if (hh >23 || hh < 0) throw new BusinessException("Ora errata" + suggestHour);
		long mm = Long.parseLong(inValue.substring(idx+1));
		if (mm >59 || mm < 0) throw new BusinessException("Minuti errati" + suggestHour);
		DecimalFormat fmt = new DecimalFormat("00");
		// The result is HHMM as a number, so the leading zero is lost, e.g. "08:15" or "8.15"
		// gives 815.
		outValueStr = fmt.format(hh) +  fmt.format(mm);
		return Long.parseLong(outValueStr);
	}

	public static String stringToTime(String inValue){
		String outValueStr = inValue;
		// Pads on the right and keeps four characters, e.g. "0815" gives "08:15" and "08" gives
		// "08:00".
		outValueStr += "0000";
		outValueStr = outValueStr.substring(0,4);
		outValueStr = outValueStr.substring(0,2) + ":" + outValueStr.substring(2,4);
		
		return outValueStr;
	}
	
	public static BigDecimal stringToDecimal(String inValue){
		String outValueStr = inValue;
		
		// Reads the number in Italian format, where dots group thousands and the comma is the
		// decimal mark, e.g. "1.234,5" gives 1234.5. Unparseable text gives null. inValue must be
		// non-null.
		outValueStr = outValueStr.replace(".", "");
		outValueStr = outValueStr.replace(",", ".");
		BigDecimal outValueDec;
		try{
			outValueDec = new BigDecimal(outValueStr);
		}catch(Exception e){
			outValueDec = null;
		}
		
		return outValueDec;
	}

	public static String timeToString(String inValue){
		String outValue = inValue;
		
		// Strips both separators, e.g. "08:15" and "08.15" both give "0815".
		outValue = outValue.replace(".", "");
		return outValue.replace(":", "");
	}      
	
	public static boolean isNumeric(String s) {
		// Requires one or more ASCII-style digits, with no sign or decimal mark. There is no
		// length limit, so a match can exceed the range of long. s must be non-null.
		return s.matches("\\d+");
	}	
	
	public static void main(String[] args) throws BusinessException {
		System.out.print(isNumeric("45645646545645645646454564654"));
		
	}
	
	/**
	 * Prende gli ultimi subStringLength caratteri presenti al termine di una stringa 
	 * @param inputString
	 * @param subStringLength
	 * @return
	 */
	public static String tail(String inputString,int subStringLength){
		// When the string is no longer than subStringLength, it is returned unchanged.
		int length = inputString.length();
		
		if(length<=subStringLength)
			return inputString;
		else{
			int startIndex = length-subStringLength;
			return inputString.substring(startIndex);
		}
	}
	
	/**
	 * Effettua una substring controllo che che i valori in input siano corretti altrimenti restituisce l'input stesso
	 * 
	 * @param inputString 
	 * @param startIndex
	 * @param endIndex
	 * @return
	 */
	public static String saveSubstring(String inputString,int startIndex,int endIndex){
		// endIndex must not exceed the length nor be below startIndex, otherwise the whole
		// input is returned. For example, "abcde" with 1 and 3 gives "bc", with 2 and 5 "cde".
		if(inputString.length()>=endIndex && startIndex<=endIndex)
			return inputString.substring(startIndex, endIndex);
		else
			return inputString;
	}
	
	/**
	 * Toglie solo gli zero inizali di una stringa
	 * 
	 * @param inputString
	 * 
	 * @return
	 */
	public static String leadingZeros(String inputString){
		
		// The lookahead keeps one zero in an all-zero string, e.g. "000" gives "0" and "0012"
		// gives "12". Null or blank gives "".
		if (StringUtil.isNotEmpty(inputString))
			return inputString.replaceFirst("^0+(?!$)", "");
		else
			return "";
	}

	/**
	 * Aggiunge i caratteri di inizio e di fine per una ricerca like
	 * 
	 * @param inputString
	 * 
	 * @return
	 */
	public static String likeString(String inputString){
		
		// Builds a full-match regex that finds the input anywhere. The input is inserted as is, so
		// regex metacharacters in it keep their meaning.
		return ".*"+inputString+".*";
	}	
	
}
