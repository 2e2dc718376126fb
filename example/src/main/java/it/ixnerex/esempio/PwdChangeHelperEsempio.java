/*
 * Reads the pwdScaduta and numTrySuperate flags that SSOHelperEsempio sets on the example Utente;
 * any other IUtente fails the cast.
 */
package it.ixnerex.esempio;

import it.ixnerex.weblibrary.pwdChange.IBasePwdChangeHelper;
import it.ixnerex.weblibrary.security.IUtente;

/**
 * Risponde dallo stato della password dell'utente.
 */
public class PwdChangeHelperEsempio implements IBasePwdChangeHelper {

	public boolean pwdScaduta(IUtente utente) {
		return ((Utente) utente).isPwdScaduta();
	}

	public boolean numTrySuperate(IUtente utente) {
		return ((Utente) utente).isNumTrySuperate();
	}
}
