/*
 * Formats a code and description pair as "code - description", or only the description when
 * onlyDescrizione is set.
 */
package it.ixnerex.weblibrary.util.formatters;

public class DecodeFormatter implements IDecodeFormatter {

	private boolean onlyDescrizione = false;

	/**
	 * ("01","Roma") gives "01 - Roma", or "Roma" with onlyDescrizione. A null description always
	 * gives the bare code.
	 */
	public String format(String codice, String descrizione) {
		if (descrizione != null) {
			if (onlyDescrizione) {
				return descrizione;
			}
			return codice + " - " + descrizione;
		} else {
			return codice;
		}

	}

	public boolean isOnlyDescrizione() {
		return onlyDescrizione;
	}

	public void setOnlyDescrizione(boolean onlyDescrizione) {
		this.onlyDescrizione = onlyDescrizione;
	}

}
