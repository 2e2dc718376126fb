package it.ixnerex.weblibrary.web.filters.helpers;

import java.net.URLDecoder;

/**
 * Regole di filtro dell'input utente: toglie tag e commenti HTML e le URL javascript:.
 * Se il testo non contiene nulla da togliere viene restituito identico.
 */
public class HTMLInputFilterRules {

	/* true se il testo e' ancora codificato come in una query string */
	private boolean urlEncoded;

	public HTMLInputFilterRules(boolean urlEncoded) {
		this.urlEncoded = urlEncoded;
	}

	public String filter(String s) {
		String testo = s;
		if (urlEncoded) {
			// si giudica il testo decodificato, cosi' %3Cscript%3E viene riconosciuto
			try {
				testo = URLDecoder.decode(s, "UTF-8");
			} catch (Exception e) {
				testo = s;
			}
		}
		String filtrato = testo.replaceAll("(?s)<!--.*?-->", "")
				.replaceAll("<[a-zA-Z/!?][^>]*>?", "")
				.replaceAll("(?i)javascript\\s*:", "");
		return filtrato.equals(testo) ? s : filtrato;
	}
}
