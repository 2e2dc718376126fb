/*
 * Checked exception raised when a login fails, carrying only a message.
 */
package it.ixnerex.weblibrary.security;

/**
 * Autenticazione fallita.
 */
public class AuthenticationException extends Exception {

	public AuthenticationException(String messaggio) {
		super(messaggio);
	}
}
