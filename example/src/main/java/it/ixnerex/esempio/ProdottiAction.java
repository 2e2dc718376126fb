/*
 * Struts dispatch action for the product page. Each search first rebuilds a session drop-down of
 * all products, copies the requested column ordering into the form, and runs a paged query. Insert
 * only shows the page, and confirm saves the form as a new product and reruns the search. Delete
 * works in two requests: the first asks for confirmation, and the second, with conferma=S,
 * deletes. Export writes every product matching the form as a CSV attachment.
 */
package it.ixnerex.esempio;

import it.ixnerex.weblibrary.ApplicationHelper;
import it.ixnerex.weblibrary.BusinessException;
import it.ixnerex.weblibrary.InfrastructureException;
import it.ixnerex.weblibrary.constants.AppConst;
import it.ixnerex.weblibrary.data.Pagination;
import it.ixnerex.weblibrary.io.ResponseOutData;
import it.ixnerex.weblibrary.security.IAcl;
import it.ixnerex.weblibrary.util.StringUtil;
import it.ixnerex.weblibrary.util.ordering.CampoOrdinatore;
import it.ixnerex.weblibrary.util.ordering.Ordinatore;
import it.ixnerex.weblibrary.web.messages.Messaggi;
import it.ixnerex.weblibrary.web.struts.BaseDispatchAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Ricerca, inserimento, cancellazione ed esportazione dei prodotti.
 */
public class ProdottiAction extends BaseDispatchAction {

	/**
	 * Hands the base class the ACL registered through ApplicationHelper.setAcl, which the example
	 * startup sets to AclEsempio.
	 */
	@Override
	protected IAcl getAclImpl() {
		return ApplicationHelper.getAcl();
	}

	/**
	 * Mette in sessione la drop down list dei prodotti, per le tendine e le decodifiche della pagina.
	 */
	@Override
	public void predisponiAccedi(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
			throws InfrastructureException {
		ProdottoDAO dao = new ProdottoDAO();
		// Every call reloads all products ordered by code and replaces the session attribute, so
		// the list follows the latest saves and deletions.
		request.getSession().setAttribute("alternative", dao.getDropDownListEmpty(dao.find("from Prodotto order by codice")));
	}

	@Override
	public Pagination eseguiRicerca(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
			throws InfrastructureException, BusinessException {
		// Rebuilt before every search, so products saved or deleted by the previous request are
		// reflected.
		predisponiAccedi(mapping, form, request, response);
		ProdottoForm ricerca = (ProdottoForm) form;
		// Only the first sort field is used: its name and lower-cased direction go into the form.
		// When no ordering is requested, the form keeps its previous orderBy and orderDir.
		Ordinatore ordinatore = gestisciOrdinamentoRecord(request);
		if (ordinatore != null) {
			CampoOrdinatore campo = ordinatore.getCampi().get(0);
			ricerca.setOrderBy(campo.getNomeCampo());
			ricerca.setOrderDir(campo.getDirezione().toLowerCase());
		}
		// A fresh Prodotto is the instance the form fills through toPojo; the paging data comes
		// from the request.
		return new ProdottoDAO().findByFormPaged(new Prodotto(), ricerca, getPaginationInfo(mapping, form, request));
	}

	@Override
	public ActionForward inserisci(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// Insert just shows the entry page; nothing is written until conferma.
		return accedi(mapping, form, request, response);
	}

	/**
	 * Salva il nuovo prodotto e lo mostra nell'elenco.
	 */
	@Override
	public ActionForward conferma(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		ProdottoForm dati = (ProdottoForm) form;
		// The code is the only required field; an empty one stops the save before the DAO is
		// touched.
		if (StringUtil.isEmpty(dati.getCodice()))
			throw new BusinessException("Il codice e' obbligatorio");
		ProdottoDAO dao = new ProdottoDAO();
		// The form's values, passed through StringUtil.clean, populate a new Prodotto.
		dao.save(dati.toPojo(new Prodotto()));
		// The commit makes the save final before ricerca rebuilds the list and the drop-down.
		dao.commitTransaction();
		ActionForward forward = ricerca(mapping, form, request, response);
		// The message is saved only after ricerca returns, so a failing search leaves no success
		// message.
		saveMessagesCustom(request, Messaggi.SUCCESSO);
		return forward;
	}

	/**
	 * Prima chiede conferma alla pagina, poi (conferma=S) cancella il prodotto param_id.
	 */
	@Override
	public ActionForward cancella(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// The id is read on both passes, so the confirming request must carry param_id as well.
		String id = getRequiredParameter(request, "param_id");
		// On the first pass nothing is deleted: the request is marked for confirmation, naming the
		// confermaCancella function, and the list is shown again.
		if (!"S".equals(request.getParameter("conferma"))) {
			confirmOperation(request);
			confirmFunction(request, "confermaCancella");
			return ricerca(mapping, form, request, response);
		}
		ProdottoDAO dao = new ProdottoDAO();
		// The id must parse as a Long; otherwise Long.valueOf throws NumberFormatException before
		// anything is deleted.
		dao.delete(dao.findById(Prodotto.class, Long.valueOf(id)));
		dao.commitTransaction();
		ActionForward forward = ricerca(mapping, form, request, response);
		saveMessagesCustom(request, Messaggi.SUCCESSO);
		return forward;
	}

	/**
	 * Esporta in CSV i prodotti dell'ultima ricerca.
	 */
	public ActionForward esporta(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// The output is the header, then one row per product, each row preceded by CSV_SEP_ROWS,
		// with one more row separator at the very end.
		StringBuilder csv = new StringBuilder("codice").append(AppConst.CSV_SEP_COLS).append("descrizione")
				.append(AppConst.CSV_SEP_COLS).append("alternativa");
		// The unpaged search is used, so every product matching the form is exported, not just the
		// page shown.
		for (Object riga : new ProdottoDAO().findByForm(new Prodotto(), (ProdottoForm) form)) {
			Prodotto prodotto = (Prodotto) riga;
			// cleanToBlank is applied only to the alternative, the column that the startup data
			// leaves null for most products.
			csv.append(AppConst.CSV_SEP_ROWS).append(prodotto.getCodice()).append(AppConst.CSV_SEP_COLS)
					.append(prodotto.getDescrizione()).append(AppConst.CSV_SEP_COLS)
					.append(StringUtil.cleanToBlank(prodotto.getAlternativa()));
		}
		ResponseOutData dati = new ResponseOutData();
		dati.setTipo("T");
		dati.setContentType("text/csv;charset=utf-8");
		dati.setAttachment(true);
		dati.setFileName("prodotti.csv");
		dati.setTextContent(csv.append(AppConst.CSV_SEP_ROWS).toString());
		writeToResponse(response, dati);
		// Returning null tells Struts the response has already been written and no forward
		// follows.
		return null;
	}
}
