/*
 * Test entity with an id, a code and a description. It has helpers that reload the Prodotto table
 * inside a committed transaction and that extract codes from query results.
 */
package it.ixnerex.weblibrary.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Entita' di prova, mappata in Prodotto.hbm.xml.
 */
public class Prodotto extends BasicPojo {

	private Long id;
	private String codice;
	private String descrizione;

	public Prodotto() {
	}

	public Prodotto(String codice, String descrizione) {
		this.codice = codice;
		this.descrizione = descrizione;
	}

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public String getCodice() { return codice; }
	public void setCodice(String codice) { this.codice = codice; }
	public String getDescrizione() { return descrizione; }
	public void setDescrizione(String descrizione) { this.descrizione = descrizione; }

	/**
	 * Codici dei prodotti, nell'ordine dell'elenco.
	 */
	public static List<String> codici(List prodotti) {
		// Each element is cast to Prodotto, so a list holding anything else fails with
		// ClassCastException.
		List<String> codici = new ArrayList<String>();
		for (Object prodotto : prodotti)
			codici.add(((Prodotto) prodotto).getCodice());
		return codici;
	}

	/**
	 * Svuota la tabella e inserisce i prodotti indicati, in una transazione propria.
	 */
	public static void carica(Prodotto... prodotti) throws Exception {
		// Points the factory at the test configuration before any session is opened.
		HibernateSessionFactory.setConfigFileDir("target/test-classes");
		// Discards any transaction and session left open by an earlier test, so the delete and
		// inserts run in a fresh one.
		HibernateSessionFactory.rollbackTransaction(true);
		HibernateSessionFactory.beginTransaction();
		HibernateSessionFactory.getSession().createQuery("delete from Prodotto").executeUpdate();
		for (Prodotto prodotto : prodotti)
			HibernateSessionFactory.getSession().save(prodotto);
		HibernateSessionFactory.commitTransaction();
		// Closes the session after the commit, so the caller's next getSession starts clean.
		HibernateSessionFactory.closeSession();
	}
}
