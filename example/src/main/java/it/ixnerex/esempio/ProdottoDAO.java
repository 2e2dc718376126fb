package it.ixnerex.esempio;

import it.ixnerex.weblibrary.data.AbstractHibernateDAO;
import it.ixnerex.weblibrary.web.html.DropDownListOptions;

import java.io.Serializable;

import org.hibernate.Criteria;
import org.hibernate.criterion.Example;
import org.hibernate.criterion.MatchMode;

public class ProdottoDAO extends AbstractHibernateDAO {

	/**
	 * Voce nessuna, poi "codice - descrizione" di ogni prodotto, con il codice come valore.
	 */
	@Override
	public DropDownListOptions getDropDownListOptionsEmpty() {
		DropDownListOptions opzioni = super.getDropDownListOptionsEmpty();
		opzioni.setRecordObject(new Prodotto());
		opzioni.setLabelMethod(new String[] { "getDescrizione" });
		opzioni.setValueMethod("getCodice");
		opzioni.setDescrizioneEstesa(true);
		return opzioni;
	}

	/**
	 * I campi di ricerca valgono come "contiene", senza distinguere maiuscole e minuscole.
	 */
	@Override
	protected Criteria getExampleCriteria(Serializable instance) {
		return getSession().createCriteria(Prodotto.class)
				.add(Example.create(instance).enableLike(MatchMode.ANYWHERE).ignoreCase());
	}
}
