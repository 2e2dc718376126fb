package it.ixnerex.weblibrary.web.struts;

import it.ixnerex.weblibrary.constants.Http;
import it.ixnerex.weblibrary.util.StringUtil;

import java.lang.reflect.InvocationTargetException;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * Base for search forms. reset() refills the form from the last search kept in the session, or
 * marks it for reset when there is none.
 */
public abstract class BasicSearchForm extends ActionForm implements IBasicForm {

	// / stringa che memorizza eventuali colonne per cui farà order by
	// sulla select di ricerca
	private String orderBy;

	// / direzione di ordinamento dell'order by
	private String orderDir;

	private boolean formToBeResetted;

	public boolean isFormToBeResetted() {
		return formToBeResetted;
	}

	public void setFormToBeResetted(boolean formToBeResetted) {
		this.formToBeResetted = formToBeResetted;
	}

	public String getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}

	public String getOrderDir() {
		return orderDir;
	}

	public void setOrderDir(String orderDir) {
		this.orderDir = orderDir;
	}

	/**
	 * In ingresso si valorizza il boolean formToBeReset per indicare che il form
	 * è da resettare. Se invece è impostato il parametro rst = S allora si
	 * toglie dalla sessione l'ultima ricerca fatta e il form viene resettato
	 */
	@Override
	public void reset(ActionMapping mapping, HttpServletRequest request) {
		// nome attribuito alla form di ricerca nella sessione
		String lastSearchName = Http.LAST_SEARCH + this.getClass().getName();

		// si verifica se viene chiesto di usare una ricerca appena fatta
		boolean copyOldSearch = !"S".equals(request.getParameter(Http.RESET_LAST_SEARCH));
		// With rst=S the saved search is removed first, so the lookup below finds nothing and the
		// form is marked for reset.
		if (!copyOldSearch) {
			// si toglie dalla sessione la vecchia ricerca
			request.getSession().removeAttribute(lastSearchName);
		}

		// The session key is "lastSearch" followed by the concrete class name, with no separator,
		// so each subclass has its own slot.
		ActionForm lastSearch = (ActionForm) request.getSession().getAttribute(lastSearchName);
		if (lastSearch != null) {
			// copia l'ultimo form usato
			try {
				BeanUtils.copyProperties(this, lastSearch);
			} catch (IllegalAccessException e) {

			} catch (InvocationTargetException e) {

			}
			// A saved search was copied in, so the form must keep those values rather than be
			// reset.
			setFormToBeResetted(false);
		} else {
			// non c'è form di ricerca, va resettato
			setFormToBeResetted(true);
		}
	}

	// -------------------------- utilities validazione -------------------//

	/**
	 * metodo di utilità usato per testare se un campo di ricerca è valorizzato
	 * 
	 * @return
	 */
	public boolean isCampoRicercaValido(String valore) {
		if (StringUtil.isEmpty(valore))
			return false;

		return true;
	}

	public boolean isCampoRicercaValido(String valore, int minLenght) {
		if (!isCampoRicercaValido(valore))
			return false;

		// The length check runs only on a non-empty value and counts every character, spaces
		// included: "ab" with a minimum of 3 fails.
		if (valore.length() < minLenght)
			return false;

		return true;
	}

	/**
	 * il seguente metodo viene utilizzato per la validazione delle ricerche. Le
	 * stringhe inserite nei campi di ricerca devono essere compilate
	 * correttamente ossia quelle che sono composte solo da spazi e/o % vengono
	 * ignorate, le altre devono essere di lunghezza maggiore o uguale a 4
	 * caratteri
	 * 
	 * @param value
	 * @return
	 */
	public boolean isCorrettamenteCompilato(String value) {
		// default true
		String s = StringUtil.cleanToBlank(value);

		// An empty field is accepted: only fields that are filled in get the length check.
		if (StringUtil.isEmpty(s))
			return true;

		// prima di verificare la lunghezza si tolgono le % inserite per
		// evitare errori
		s = s.replaceAll("%", "");
		// Length is measured after removing every % and cleaning again, so "%ab%" counts as 2 and
		// fails, while "abcd%" passes and "%%" (nothing left) is ignored.
		s = StringUtil.cleanToBlank(s);

		if (s.length() >= 4 || s.length() == 0)
			return true;
		else
			return false;
	}

}
