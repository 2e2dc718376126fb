/*
 * Product record persisted through ProdottoDAO. Neither constructor sets the id, and the
 * no-argument one gives the blank instance that searches fill from the form.
 */
package it.ixnerex.esempio;

import it.ixnerex.weblibrary.data.BasicPojo;

/**
 * Prodotto di magazzino; alternativa e' il codice di un altro prodotto che lo puo' sostituire.
 */
public class Prodotto extends BasicPojo {

	private Long id;
	private String codice;
	private String descrizione;
	/**
	 * This holds a code, not a reference; nothing here checks that another product has that code.
	 */
	private String alternativa;

	public Prodotto() {
	}

	public Prodotto(String codice, String descrizione, String alternativa) {
		this.codice = codice;
		this.descrizione = descrizione;
		this.alternativa = alternativa;
	}

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public String getCodice() { return codice; }
	public void setCodice(String codice) { this.codice = codice; }
	public String getDescrizione() { return descrizione; }
	public void setDescrizione(String descrizione) { this.descrizione = descrizione; }
	public String getAlternativa() { return alternativa; }
	public void setAlternativa(String alternativa) { this.alternativa = alternativa; }
}
