/*
 * Turns a code and its optional description into one display string.
 */
package it.ixnerex.weblibrary.util.formatters;

public interface IDecodeFormatter {
	String format(String codice, String descrizione);
}
