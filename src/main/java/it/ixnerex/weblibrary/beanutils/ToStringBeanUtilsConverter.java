/*
 * Turns values into display strings: dates use the instance pattern, BigDecimal values use Italian
 * number formatting, and anything else goes to the BeanUtils StringConverter.
 */
package it.ixnerex.weblibrary.beanutils;

import it.ixnerex.weblibrary.util.formatters.MySimpleDateFormat;

import java.math.BigDecimal;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.beanutils.Converter;
import org.apache.commons.beanutils.converters.StringConverter;

public class ToStringBeanUtilsConverter implements Converter{

	
	private static final StringConverter stringConverter = new StringConverter();
	private String format="dd/MM/yyyy";
	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}
	
	public ToStringBeanUtilsConverter() {
		
	}
	
	public ToStringBeanUtilsConverter(String format) {
		this.format=format;
	}

	@Override
	public Object convert(Class type, Object value) {
		// Passing -1 selects the currency branch for BigDecimal values.
		return convert(type, value, -1);
	}
		
	/**
	 * A null value returns "", not null. When nDec is zero or more, BigDecimal 1234.5 with nDec 2
	 * gives "1.234,50", rounded or padded to exactly nDec decimals. When nDec is negative, the
	 * Italian currency format gives the same digits, and the euro sign is then removed.
	 */
	public Object convert(Class type, Object value, int nDec) {
		
		Object  returnValue="";

		if (value!=null) {
			if (value instanceof Date ) {
					returnValue=fromDateToShortString((Date)value);
			} else {
				if (value instanceof BigDecimal ) {
					if(nDec < 0) {
						// formato valuta italiano senza il simbolo dell'euro
						NumberFormat n = NumberFormat.getCurrencyInstance(Locale.ITALY);
						returnValue = n.format(value);
						// The symbol is removed with the spaces beside it, before or after the number.
						returnValue = ((String) returnValue).replaceAll("[\\s\u00a0]*€[\\s\u00a0]*", "");
					} else {
						NumberFormat n = NumberFormat.getNumberInstance(Locale.ITALY);
						n.setMinimumFractionDigits(nDec);
						n.setMaximumFractionDigits(nDec);
						returnValue = n.format(value);
					}

				} else {
					returnValue = stringConverter.convert(type,value);
				}
			}
		}
		return returnValue;
	}
	
	/**
	 * A null date gives "". Otherwise the date is appended to a fresh empty buffer, so the result
	 * holds only the formatted date.
	 */
	public String fromDateToShortString(Date inputDate) {
		 MySimpleDateFormat sdf = new MySimpleDateFormat(this.getFormat() );
         FieldPosition pos = new FieldPosition(0);
         StringBuffer empty = new StringBuffer();
         if (inputDate==null)
               return "";
         StringBuffer date = sdf.format(inputDate,
                   empty, pos);
         return date.toString();	
    }
	
	
}
