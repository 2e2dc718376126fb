/*
 * Holds the product page's three text fields, used both as search criteria and as the data of a
 * new product. toPojo copies them through StringUtil.clean onto the given Prodotto and returns it.
 * fromPojo copies them back unchanged.
 */
package it.ixnerex.esempio;

import it.ixnerex.weblibrary.data.BasicPojo;
import it.ixnerex.weblibrary.util.StringUtil;
import it.ixnerex.weblibrary.web.struts.BasicSearchForm;
import it.ixnerex.weblibrary.web.struts.IBasicForm;

import java.io.Serializable;

/**
 * Form della pagina prodotti: criteri di ricerca e dati del nuovo prodotto.
 */
public class ProdottoForm extends BasicSearchForm implements IBasicForm {

	private String codice;
	private String descrizione;
	private String alternativa;

	public String getCodice() { return codice; }
	public void setCodice(String codice) { this.codice = codice; }
	public String getDescrizione() { return descrizione; }
	public void setDescrizione(String descrizione) { this.descrizione = descrizione; }
	public String getAlternativa() { return alternativa; }
	public void setAlternativa(String alternativa) { this.alternativa = alternativa; }

	public BasicPojo toPojo(Serializable instance) {
		// The instance must be a Prodotto or the cast throws ClassCastException; it is filled in
		// place and returned, not copied.
		Prodotto prodotto = (Prodotto) instance;
		prodotto.setCodice(StringUtil.clean(codice));
		prodotto.setDescrizione(StringUtil.clean(descrizione));
		prodotto.setAlternativa(StringUtil.clean(alternativa));
		return prodotto;
	}

	public void fromPojo(BasicPojo pojo) {
		Prodotto prodotto = (Prodotto) pojo;
		codice = prodotto.getCodice();
		descrizione = prodotto.getDescrizione();
		alternativa = prodotto.getAlternativa();
	}
}
