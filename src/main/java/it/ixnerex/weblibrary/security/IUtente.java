/*
 * Exposes a user's id, display name, profile description and list of IPermessi.
 */
package it.ixnerex.weblibrary.security;

import java.util.ArrayList;

public interface IUtente {

	public abstract ArrayList<IPermessi> getAbilitazioni();

	public abstract String getNomeVisualizzato();
	
	public abstract String getId();
	
	public String getDescrizioneProfilo();

}
