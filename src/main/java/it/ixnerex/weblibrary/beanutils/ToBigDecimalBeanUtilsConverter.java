/*
 * Converts text typed in Italian number format into a BigDecimal for Commons BeanUtils, and passes
 * BigDecimal values through unchanged.
 */
package it.ixnerex.weblibrary.beanutils;

import it.ixnerex.weblibrary.util.StringUtil;

import java.math.BigDecimal;

import org.apache.commons.beanutils.Converter;
import org.apache.commons.beanutils.converters.BigDecimalConverter;

public class ToBigDecimalBeanUtilsConverter implements Converter {

	private static final BigDecimalConverter bigDecimalConverter = new BigDecimalConverter();

	public Object convert(Class type, Object value) {
		Object  bigDecimalRetVal=null;

		// The target must be exactly BigDecimal; a null value or any other type falls through.
		if (value!=null && value instanceof String && type==BigDecimal.class) {
			String s=value.toString();
			
			
			if (s.equals("")) {
				return bigDecimalRetVal;
			}
			
			// formato italiano: rimuove i separatori delle migliaia e usa il punto come separatore decimale
			bigDecimalRetVal = bigDecimalConverter.convert(type,StringUtil.removeChar(s, '.').replace(',', '.'));
		} else {
			if (value instanceof BigDecimal ) {
				bigDecimalRetVal=value;
			}
		}

		return bigDecimalRetVal;
	}

}
