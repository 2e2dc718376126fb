/*
 * Decides a permission from the user's enablements. A null user raises AclException; otherwise the
 * first entry whose function matches decides the answer.
 */
package it.ixnerex.esempio;

import it.ixnerex.weblibrary.security.AclException;
import it.ixnerex.weblibrary.security.IAcl;
import it.ixnerex.weblibrary.security.IPermessi;
import it.ixnerex.weblibrary.security.IUtente;

/**
 * Permessi dalle abilitazioni dell'utente; un'operazione null vale qualsiasi permesso sulla funzione.
 */
public class AclEsempio implements IAcl {

	public boolean checkPermission(IUtente utente, String functionality, String permission) throws AclException {
		if (utente == null)
			throw new AclException("Nessun utente in sessione");
		for (IPermessi permessi : utente.getAbilitazioni()) {
			if (permessi.getFunzione().equals(functionality))
				return permission == null || permessi.isAbilitato(permission);
		}
		// With no entry for the function, including an empty enablement list, the answer is
		// denied.
		return false;
	}
}
