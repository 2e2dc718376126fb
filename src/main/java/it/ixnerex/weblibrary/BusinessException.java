package it.ixnerex.weblibrary;

/**
 * Errore applicativo, il cui messaggio e' mostrato all'utente.
 */
public class BusinessException extends Exception {

	public BusinessException(String messaggio) {
		super(messaggio);
	}
}
