/*
 * Converts strings to Float for Commons BeanUtils. An empty string gives null and a Float passes
 * through. Any other value also gives null.
 */
package it.ixnerex.weblibrary.beanutils;

import org.apache.commons.beanutils.Converter;
import org.apache.commons.beanutils.converters.FloatConverter;

public class ToFloatBeanUtilsConverter implements Converter {

	private static final FloatConverter floatConverter = new FloatConverter();

	public Object convert(Class type, Object value) {
		Object  floatRetVal=null;

		if (value!=null &&value instanceof String && type==Float.class) {
			String s=value.toString();
			
			if (s.equals("")) {
				return floatRetVal;
			}
			
			// The original value is handed to FloatConverter, with no Italian separator rewriting.
			floatRetVal = floatConverter.convert(type,value);
		} else {
			if (value instanceof Float ) {
				floatRetVal=value;
			}
		}

		return floatRetVal;
	}

}
