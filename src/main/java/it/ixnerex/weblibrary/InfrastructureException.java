/*
 * Checked infrastructure failure built from a message, a cause, or both. With a cause alone, the
 * message is cause.toString().
 */
package it.ixnerex.weblibrary;

/**
 * Errore di infrastruttura (database, file, configurazione).
 */
public class InfrastructureException extends Exception {

	public InfrastructureException(String messaggio) {
		super(messaggio);
	}

	public InfrastructureException(Throwable cause) {
		super(cause);
	}

	public InfrastructureException(String message, Throwable cause) {
		super(message, cause);
	}
}
