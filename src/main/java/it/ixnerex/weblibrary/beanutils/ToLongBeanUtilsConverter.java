/*
 * Converts strings to Long for Commons BeanUtils. An empty string gives null and a Long passes
 * through. Any other value also gives null.
 */
package it.ixnerex.weblibrary.beanutils;

import org.apache.commons.beanutils.Converter;
import org.apache.commons.beanutils.converters.LongConverter;

public class ToLongBeanUtilsConverter implements Converter {

	private static final LongConverter longConverter = new LongConverter();

	public Object convert(Class type, Object value) {
		Object  longRetVal=null;

		if (value!=null && value instanceof String && type==Long.class) {
			String s=value.toString();
			
			if (s.equals("")) {
				return longRetVal;
			}
			
			// The string goes to LongConverter as is; the library decides how bad text fails.
			longRetVal = longConverter.convert(type,value);
		} else {
			if (value instanceof Long ) {
				longRetVal=value;
			}
		}

		return longRetVal;
	}

}
