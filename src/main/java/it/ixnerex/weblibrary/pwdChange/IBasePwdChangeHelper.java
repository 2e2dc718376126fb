/*
 * Declares two boolean checks that an implementation answers for a given IUtente.
 */
package it.ixnerex.weblibrary.pwdChange;

import it.ixnerex.weblibrary.security.IUtente;

public interface IBasePwdChangeHelper {
	public boolean pwdScaduta(IUtente utente);
	
	public boolean numTrySuperate(IUtente utente);
}
