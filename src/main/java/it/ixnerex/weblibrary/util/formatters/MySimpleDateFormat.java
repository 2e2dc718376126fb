/*
 * A SimpleDateFormat that every constructor switches to strict parsing, so invalid dates cause a
 * parse error instead of being rolled into valid ones.
 */
package it.ixnerex.weblibrary.util.formatters;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class MySimpleDateFormat extends SimpleDateFormat {

	public MySimpleDateFormat() {
		super();
		MySetLenient();
	}

	public MySimpleDateFormat(String pattern) {
		super(pattern);
		MySetLenient();
	}

	public MySimpleDateFormat(String pattern, Locale locale) {
		super(pattern, locale);
		MySetLenient();
	}

	public MySimpleDateFormat(String pattern, DateFormatSymbols formatSymbols) {
		super(pattern, formatSymbols);
		MySetLenient();
	}

	/**
	 * Under a dd/MM/yyyy pattern, day 31 of month 02 throws ParseException rather than rolling
	 * over into March.
	 */
	private void MySetLenient() {

		//Rifiuta le date non valide invece di normalizzarle
		this.setLenient(false);

	}

}
