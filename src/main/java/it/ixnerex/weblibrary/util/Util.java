/*
 * Static helpers for the web layer: reading and cleaning request parameters, copying arrays into
 * Vectors, mapping file extensions to content types, collecting bean properties with BeanUtils,
 * and building Struts error sets, breadcrumb labels and edit/back links. The link builders chain
 * together: editLink appends preparaBackLink, which takes the page number from the request and may
 * add an alternate back action. The session helpers read objects stored under Http.UTENTE and
 * Http.ORDINATORE and call getSession(false), so a session must already exist. getAppVersion reads
 * Implementation-Version from a manifest resource.
 */
package it.ixnerex.weblibrary.util;

import it.ixnerex.weblibrary.ApplicationHelper;
import it.ixnerex.weblibrary.InfrastructureException;
import it.ixnerex.weblibrary.config.Config;
import it.ixnerex.weblibrary.constants.Http;
import it.ixnerex.weblibrary.security.IUtente;
import it.ixnerex.weblibrary.util.ordering.Ordinatore;
import it.ixnerex.weblibrary.web.struts.Operazioni;
import it.ixnerex.weblibrary.web.messages.MessageBean;

import java.io.InputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMessage;

public abstract class Util {

	/**
	 * Never throws: the parameter is not required, so a missing value or any failure gives null.
	 */
	public static String getParameter(HttpServletRequest request, String param) {
		try {
			return getParameter(request, param, false);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Returns -1 when the parameter is missing, not numeric or outside int range, so "12" gives 12
	 * and "abc" gives -1; a literal "-1" looks the same as a missing value.
	 */
	public static int getIntParameter(HttpServletRequest request, String param) {
		try {
			return Integer.parseInt(getParameter(request, param, false));
		} catch (Exception e) {
			return -1;
		}
	}

	public static String getParameter(HttpServletRequest request, String param,
			boolean richiesto) throws Exception {
		return getParameter(request, param, richiesto, false);

	}

	/**
	 * The request parameter comes first and is passed through StringUtil.clean. Only when that
	 * yields null and cercaAncheAttribute is set does a request attribute of the same name get
	 * used, converted with toString and cleaned the same way.
	 */
	public static String getParameter(HttpServletRequest request, String param,
			boolean richiesto, boolean cercaAncheAttribute) throws Exception {

		try {

			// An exception in this block, such as a missing required parameter, reaches the caller
			// when the parameter is required; otherwise the result is null.
			String param_temp = request.getParameter(param);

			param_temp = StringUtil.clean(param_temp);

			//Se non lo trovo tra i parametri potrebbe essere stato rimpallato come attributo
			if (param_temp == null && cercaAncheAttribute) {
				if (request.getAttribute(param) != null) {
					param_temp = StringUtil.clean(request.getAttribute(param)
							.toString());
				} else {
					param_temp = null;
				}
			}

			// This null check runs after the attribute fallback, so a required value that is found
			// only as an attribute is accepted.
			if (param_temp == null && richiesto) {
				throw new Exception("Parametro '" + param + "' richiesto");
			} else {
				return param_temp;
			}

		} catch (Exception e) {
			// This catch also receives failures from clean or toString, and it rethrows them only
			// for required parameters.
			if (richiesto)
				throw e;
			return null;
		}

	}

	/**
	 * A null array gives null rather than an empty Vector. Elements keep their order, and the
	 * Vector is created with exactly the array's length.
	 */
	public static Vector fromArrayToVector(Object[] array) {

		if (array == null) {
			return null;
		}

		int size = array.length;
		Vector v = new Vector(size);

		for (int i = 0; i < size; i++) {
			v.addElement(array[i]);
		}

		return v;
	}

	/**
	 * The list must be non-null, because size() is called on it directly.
	 */
	public static Vector fromArrayListToVector(ArrayList array) {

		Vector vector = new Vector();
		for (int i = 0; i < array.size(); i++) {

			vector.addElement(array.get(i));
		}

		return vector;
	}

	/**
	 * The extension must be non-null: parseInt(null) throws, and equalsIgnoreCase in the catch is
	 * then called on null. Any unmatched extension falls back to text/plain.
	 */
	public static String getContentType(String estensione) {

		try {
			// Any extension that parses as an int returns text/plain at once, so "001" gives
			// text/plain.
			Integer.parseInt(estensione);
			return "text/plain";
		} catch (Exception e) {
			// Comparisons ignore case, so "pdf", "Pdf" and "PDF" all give application/pdf.
			if (estensione.equalsIgnoreCase("XLS")) {
				return "application/octet-stream";
			}

			if (estensione.equalsIgnoreCase("DOC")) {
				return "application/octet-stream";
			}

			if (estensione.equalsIgnoreCase("PPT")) {
				return "application/vnd.ms-powerpoint";
			}

			if (estensione.equalsIgnoreCase("PPS")) {
				return "application/vnd.ms-powerpoint";
			}

			if (estensione.equalsIgnoreCase("PDF")) {
				return "application/pdf";
			}

			if (estensione.equalsIgnoreCase("GIF")) {
				return "image/gif";
			}

			if (estensione.equalsIgnoreCase("JPG")) {
				return "image/jpeg";
			}

			if (estensione.equalsIgnoreCase("FLA")) {
				return "application/x-shockwave-flash";
			}

			if (estensione.equalsIgnoreCase("SWF")) {
				return "application/x-shockwave-flash";
			}

			if (estensione.equalsIgnoreCase("TIF")
					|| estensione.equalsIgnoreCase("TIFF")) {
				return "image/tiff";
			}

			if (estensione.equalsIgnoreCase("LOG")
					|| estensione.equalsIgnoreCase("LOG_GET")
					|| estensione.equalsIgnoreCase("LOG_CFG")) {
				return "text/plain";
			}

			if (estensione.equalsIgnoreCase("XML")) {
				return "text/xml";
			}

			if (estensione.equalsIgnoreCase("HTML")) {
				return "text/html";
			}

			if (estensione.equalsIgnoreCase("ZIP")) {
				return "application/zip";
			}

			return "text/plain";
		}

	}

	public static String[] getArrayProperty(Set set, String property) {
		return getArrayProperty(set, property, "");
	}

	/**
	 * The result has exactly set.size() slots, filled in the set's iteration order. If BeanUtils
	 * throws for a bean, that slot stays null. subBean must be non-null; with subBean "utente" and
	 * property "nome", the nested path "utente.nome" is read.
	 */
	public static String[] getArrayProperty(Set set, String property,
			String subBean) {
		String[] arrayProperty = new String[set.size()];
		int i = 0;
		Object bean = null;
		Iterator setIterator = set.iterator();
		while (setIterator.hasNext()) {
			bean = setIterator.next();
			try {

				if (!subBean.equals("")) {
					arrayProperty[i] = BeanUtils.getNestedProperty(
							bean, subBean + "." + property);
				} else {
					arrayProperty[i] = BeanUtils.getProperty(bean, property);
				}

			} catch (Exception e) {

			}
			// The index advances even after a failed read, so slot i always matches the i-th bean
			// of the iteration.
			i++;
		}

		return arrayProperty;

	}

	/*
	 * Genera un ActionErrors con il messaggio passato e salva il messaggio
	 * di errore nella request
	 */
	public static ActionErrors validationErrors(HttpServletRequest req, String msg) {
		// An empty or null msg returns empty ActionErrors and saves nothing. Otherwise a single
		// "error.header" message under Http.ERRORE makes the result non-empty, and the actual text
		// travels in the MessageBean.
		ActionErrors errs = new ActionErrors();
		if (StringUtil.isNotEmpty(msg)) {
			MessageBean messageBean = new MessageBean(msg, null, false, false, false, false, true);
			ApplicationHelper.saveErrorsCustom(req, messageBean);
			errs.add(Http.ERRORE, new ActionMessage("error.header"));
		}
		return errs;
	}

	/**
	 * Costruisce il percorso al di la del menu specificando l'ultima pagina
	 * visitata
	 */
	public static String getPercorso(String funzione, Config menuLabels,
			HttpServletRequest request) {
		if ("home".equals(funzione))
			return "Home";

		// This default is what is returned if both label lookups throw.
		String path = "Home > " + funzione;
		try {
			path = menuLabels.getProperty(funzione);
			path = "Home > " + path;
		} catch (Exception e) {
			// Only a failed lookup gets this retry, with the first "edit" replaced by "list", so
			// "editUtente" is looked up as "listUtente".
			if (funzione.startsWith("edit")) {
				funzione = funzione.replaceFirst("edit", "list");
				try {
					path = menuLabels.getProperty(funzione);
					path = "Home > " + path;
				} catch (Exception ex) {
				}

			}
		}

		return path;
	}

	/**
	 * Both null and size 0 count as empty.
	 */
	public static boolean isEmpty(List lista) {
		if (lista == null || lista.size() == 0)
			return true;
		else
			return false;
	}

	public static boolean isNotEmpty(List lista) {
		return !isEmpty(lista);
	}

	public static boolean isEmpty(String[] lista) {
		if (lista == null || lista.length == 0)
			return true;
		else
			return false;
	}

	public static boolean isNotEmpty(String[] lista) {
		return !isEmpty(lista);
	}

	// Ritorna il contenuto dello stack di una eccezione
	public static String stack2string(Throwable e) {
		try {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			// The trace is framed by "------" lines ending in CRLF. If printing fails, the fixed
			// text below is returned instead of an exception.
			return "------\r\n" + sw.toString() + "------\r\n";

		} catch (Exception e2) {
			return "bad stack2string";
		}
	}

	public static java.util.Date midnightCurrDate() {
		// The deprecated Date fields use years since 1900 both when read and when passed to the
		// constructor. The result is the current day at 00:00:00 in the default time zone.
		return new java.util.Date(new java.util.Date().getYear(),
				new java.util.Date().getMonth(),
				new java.util.Date().getDate(), 0, 0, 0);
	}

	/**
	 * Metodo per prendere un backlink generico
	 * 
	 * @param request
	 * @return il parametro del numero di pagina, o stringa vuota
	 */
	public static String preparaBackLink(HttpServletRequest request) {
		String _backPageNumber = "";
		// The result is Http.PAGE_NUMBER + "=" + value, or "" when the request has no such
		// parameter.
		if (request.getParameter(Http.PAGE_NUMBER) != null)
			_backPageNumber = Http.PAGE_NUMBER + "="
					+ request.getParameter(Http.PAGE_NUMBER);

		return _backPageNumber;
	}

	/**
	 * Metodo per aggiungere il backlink generico puntando su di un
	 * backAction alternativo
	 * 
	 * @param request
	 * @param alternateBackLink
	 * @return i parametri del backlink
	 */
	public static String preparaBackLink(HttpServletRequest request,
			String alternateBackLink) {

		String _backPageNumber = preparaBackLink(request);

		String _backPageNumberParams = "";

		// Page part and back action are joined with "&" only when both exist. With only
		// alternateBackLink you get just Http.ACTION_NAME_BACK=alt, and with neither you get "".
		if (StringUtil.isNotEmpty(_backPageNumber)) {
			_backPageNumberParams += _backPageNumber
					+ ((StringUtil.isNotEmpty(alternateBackLink)) ? "&"
							+ Http.ACTION_NAME_BACK + "="
							+ alternateBackLink : "");
		} else {
			_backPageNumberParams += ((StringUtil
					.isNotEmpty(alternateBackLink)) ? Http.ACTION_NAME_BACK
					+ "=" + alternateBackLink : "");
		}

		return _backPageNumberParams;
	}

	/**
	 * Metodo per prendere un link generico ad una editXXXXX
	 * 
	 * @param action
	 * @param id
	 * @param addBack
	 * @param request
	 * @return il link
	 */
	public static String editLink(String action, Object id, boolean addBack,
			HttpServletRequest request) {
		// id must be non-null. E.g. ("editUtente", 5, true) with pageNumber=2 gives
		// "editUtente.do?op=accedi&param_id=5&pageNumber=2".
		return action + ".do?" + Http.OPERAZIONE + "=" + Operazioni.OP_ACCEDI + "&"
				+ Http.PARAM_ID + "=" + id.toString()
				+ (addBack ? "&" + preparaBackLink(request) : "");
	}

	/**
	 * Per la pagina generica base da utilizzare con le editXXXX
	 * 
	 * @param action
	 * @param id
	 * @param addBack
	 * @param request
	 * @param alternateBackLink
	 * @return il link
	 */
	public static String editLink(String action, Object id, boolean addBack,
			HttpServletRequest request, String alternateBackLink) {
		// id must be non-null. When addBack is true but the back parameters come out empty, the
		// link ends with a bare "&".
		return action + ".do?" + Http.OPERAZIONE + "=" + Operazioni.OP_ACCEDI + "&"
				+ Http.PARAM_ID + "=" + id.toString()
				+ (addBack ? "&" + preparaBackLink(request, alternateBackLink)
				: "");
	}

	public static Ordinatore getOrdinatore(HttpServletRequest request) {
		// A null session makes this call fail. A missing attribute gives null.
		return (Ordinatore) request.getSession(false).getAttribute(
				Http.ORDINATORE);
	}

	/**
	 * Restituisce l'operazione effettuata dall'utente
	 * 
	 * @param request
	 * @return stringa contenente l'operazione
	 */
	public static String getOperazione(HttpServletRequest request) {
		// The raw parameter is returned, without the cleaning that getParameter applies.
		return request.getParameter(Http.OPERAZIONE);
	}

	public static IUtente getUtente(HttpServletRequest request) {
		return (IUtente) request.getSession(false).getAttribute(
				Http.UTENTE);
	}

	public static IUtente getUtente(HttpSession session) {
		return (IUtente) session.getAttribute(Http.UTENTE);
	}

	public static void setSessionAttribute(HttpServletRequest request,
			String attributeId, Serializable attribute) {
		// Needs an existing session, because getSession(false) does not create one.
		setSessionAttribute(request.getSession(false), attributeId, attribute);
	}

	// Imposta l'attributo solo se non e' gia' presente in sessione
	public static void setSessionAttribute(HttpSession session,
			String attributeId, Serializable attribute) {
		// An existing value is kept. To replace it, remove the attribute first.
		if (session.getAttribute(attributeId) == null) {
			session.setAttribute(attributeId, attribute);
		}
	}

	public static String getAppVersion(ServletContext sctx, String manifestPath)
			throws InfrastructureException {
		String version = null;
		// try-with-resources closes the stream. A manifest without Implementation-Version returns
		// null, and any exception while reading is wrapped in InfrastructureException.
		try (InputStream inputStream = sctx.getResourceAsStream(manifestPath)) {
			Manifest manifest = new Manifest(inputStream);
			Attributes attributes = manifest.getMainAttributes();
			version = attributes.getValue("Implementation-Version");
		} catch (Exception e) {
			throw new InfrastructureException(
					"Cannot read version number from MANIFEST.MF", e);
		}

		return version;
	}

}
