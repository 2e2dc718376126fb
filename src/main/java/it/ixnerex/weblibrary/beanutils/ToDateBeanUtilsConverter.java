/*
 * Parses strings into Date for Commons BeanUtils, using a pattern settable per instance; Date
 * values pass through.
 */
package it.ixnerex.weblibrary.beanutils;

import it.ixnerex.weblibrary.util.formatters.MySimpleDateFormat;

import java.text.ParseException;
import java.util.Date;

import org.apache.commons.beanutils.Converter;

public class ToDateBeanUtilsConverter implements Converter{

	
	/**
	 * Default pattern used by the no-argument constructor, for example "25/12/2020".
	 */
	private String format="dd/MM/yyyy";
	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}
	
	public ToDateBeanUtilsConverter() {
		
	}
	
	public ToDateBeanUtilsConverter(String format) {
		this.format=format;
	}

	@Override
	public Object convert(Class type, Object value) {
		Date date=null;
		
		if (value!=null && value instanceof String && type==Date.class) {
			
			String s=value.toString();
			
			 // The formatter is built on each call, so a later setFormat takes effect at once.
			 MySimpleDateFormat formatter = new  MySimpleDateFormat (getFormat());

			try {
				date=formatter.parse(s);
			} catch (ParseException e) {
				
			}

		} else {
			if (value instanceof Date ) {
				date=(Date)value;
			}
		}
		
		return date;
	}
	
	
}
