/*
 * Returns the description when present, otherwise the code.
 */
package it.ixnerex.weblibrary.util.formatters;

public class SimpleDecodeFormatter implements IDecodeFormatter {

	public String format(String codice, String descrizione) {
		if (descrizione != null) {
			return descrizione;
		} else {
			return codice;
		}

	}

}
