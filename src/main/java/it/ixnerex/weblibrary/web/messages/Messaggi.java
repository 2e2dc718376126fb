/*
 * Shared Italian message texts. The class is abstract and holds only constants, so it cannot be
 * instantiated directly.
 */
package it.ixnerex.weblibrary.web.messages;

public abstract class Messaggi {
	public static final String RECORD_NON_TROVATI = "Nessun record trovato.";
	public static final String SUCCESSO = "Operazione eseguita con successo";
	public static final String OPERAZIONE_NON_PERMESSA = "Operazione non permessa";
}
