package it.ixnerex.weblibrary.security;

/**
 * Permesso negato su una funzione.
 */
public class AclException extends Exception {

	public AclException(String messaggio) {
		super(messaggio);
	}
}
