/*
 * Authenticates from the request parameter utente alone. extractData wraps the name in DatiSSO, or
 * returns null when the parameter is absent. performLogin maps four fixed names to Utente objects
 * and rejects any other name with AuthenticationException. generateToken returns the user id,
 * which is the login name.
 */
package it.ixnerex.esempio;

import it.ixnerex.weblibrary.security.AuthenticationException;
import it.ixnerex.weblibrary.security.IUtente;
import it.ixnerex.weblibrary.sso.IBaseSSOHelper;
import it.ixnerex.weblibrary.sso.ISSOData;

import javax.servlet.http.HttpServletRequest;

/**
 * STAND-IN di un servizio di single sign-on reale: il nome utente arriva dal parametro "utente"
 * della richiesta, senza password, e sono noti solo quattro utenti.
 */
public class SSOHelperEsempio implements IBaseSSOHelper {

	/** Dati di autenticazione: il solo nome utente. */
	public static class DatiSSO implements ISSOData {
		private String nome;

		public DatiSSO(String nome) {
			this.nome = nome;
		}

		public String getNome() {
			return nome;
		}
	}

	/**
	 * TUTTI enables the full set of prodotti commands. SOLO_RICERCA leaves out inserisci,
	 * conferma, cancella and esporta, so ospite can only open, search and go back.
	 */
	private static final Utente.Permessi TUTTI = new Utente.Permessi("prodotti", "accedi", "ricerca", "torna",
			"inserisci", "conferma", "cancella", "esporta");
	private static final Utente.Permessi SOLO_RICERCA = new Utente.Permessi("prodotti", "accedi", "ricerca", "torna");

	public ISSOData extractData(HttpServletRequest request) {
		String nome = request.getParameter("utente");
		return nome == null ? null : new DatiSSO(nome);
	}

	public IUtente performLogin(ISSOData ssoData) throws AuthenticationException {
		String nome = ((DatiSSO) ssoData).getNome();
		if ("admin".equals(nome))
			return new Utente(nome, "Amministratore", TUTTI, false, false);
		if ("ospite".equals(nome))
			return new Utente(nome, "Consultazione", SOLO_RICERCA, false, false);
		// scaduto and bloccato keep full permissions; only their password flags differ, for
		// PwdChangeHelperEsempio to report.
		if ("scaduto".equals(nome))
			return new Utente(nome, "Password scaduta", TUTTI, true, false);
		if ("bloccato".equals(nome))
			return new Utente(nome, "Troppi tentativi", TUTTI, false, true);
		throw new AuthenticationException("Utente " + nome + " sconosciuto");
	}

	public String generateToken(IUtente authenticatedUser) {
		return authenticatedUser.getId();
	}
}
