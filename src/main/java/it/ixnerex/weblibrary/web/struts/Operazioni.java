/*
 * Holds the standard operation names used as the op request parameter. MenuTag falls back to
 * OP_ACCEDI when no op is set, and BackTag always sends OP_TORNA.
 */
package it.ixnerex.weblibrary.web.struts;

/**
 * Classe contenitore delle costanti con i nomi delle operazioni standard.
 */
public abstract class Operazioni {
	/**
	 * MenuTag adds rst=S to every menu link that uses this operation.
	 */
	public static final String OP_ACCEDI = "accedi";
	public static final String OP_CONFERMA = "conferma";
	public static final String OP_INSERISCI = "inserisci";
	public static final String OP_CANCELLA = "cancella";
	public static final String OP_AGGIORNA = "aggiorna";
	public static final String OP_LOGOUT = "logout";
	public static final String OP_RICERCA = "ricerca";
	public static final String OP_TORNA = "torna";
}
