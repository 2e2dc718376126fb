/*
 * User built with exactly one Permessi entry and two password-state flags. Both the display name
 * and the id are the login name.
 */
package it.ixnerex.esempio;

import it.ixnerex.weblibrary.security.IPermessi;
import it.ixnerex.weblibrary.security.IUtente;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Utente dell'esempio, con lo stato della sua password.
 */
public class Utente implements IUtente {

	/** Comandi abilitati su una funzione. */
	public static class Permessi implements IPermessi {
		private String funzione;
		private String[] comandi;

		/**
		 * The varargs array is kept as passed; with no commands, isAbilitato returns false for
		 * every value.
		 */
		public Permessi(String funzione, String... comandi) {
			this.funzione = funzione;
			this.comandi = comandi;
		}

		public String getFunzione() {
			return funzione;
		}

		public boolean isAbilitato(String comando) {
			// The array is wrapped on each call and compared with equals, so a null command
			// matches only a null element.
			return Arrays.asList(comandi).contains(comando);
		}
	}

	private String id;
	private String profilo;
	/**
	 * getAbilitazioni returns this list itself, so a caller that adds to it changes the user's
	 * permissions.
	 */
	private ArrayList<IPermessi> abilitazioni = new ArrayList<IPermessi>();
	private boolean pwdScaduta;
	private boolean numTrySuperate;

	public Utente(String id, String profilo, Permessi permessi, boolean pwdScaduta, boolean numTrySuperate) {
		this.id = id;
		this.profilo = profilo;
		abilitazioni.add(permessi);
		this.pwdScaduta = pwdScaduta;
		this.numTrySuperate = numTrySuperate;
	}

	public ArrayList<IPermessi> getAbilitazioni() { return abilitazioni; }
	public String getNomeVisualizzato() { return id; }
	public String getId() { return id; }
	public String getDescrizioneProfilo() { return profilo; }
	public boolean isPwdScaduta() { return pwdScaduta; }
	public boolean isNumTrySuperate() { return numTrySuperate; }
}
