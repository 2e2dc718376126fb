/*
 * Renders an "Indietro" button that sends the browser back to an action with op=torna, but only
 * when the session may run that action. The target action comes from the back-action request
 * parameter when it looks like a relative action path, otherwise from the tag attribute. The
 * current page number is carried into the link, and two hidden fields carry both values forward,
 * so the next page can render its own back button. All attributes are cleared after each render.
 */
package it.ixnerex.weblibrary.web.tags;

import it.ixnerex.weblibrary.ApplicationHelper;
import it.ixnerex.weblibrary.util.StringUtil;
import it.ixnerex.weblibrary.web.struts.Operazioni;

import java.net.URLEncoder;

import javax.servlet.ServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Classe che implementa un tag di tipo custom {@link TagSupport}.
 * 
 * 
 */
@SuppressWarnings("serial")
public final class BackTag extends TagSupport {

	/* Azione */
	private String action = "";// NOPMD

	/* Label */
	private String value = "";// NOPMD

	/* Valore di name */
	private String id = "";// NOPMD

	/* Classe CSS */
	private String styleClass = "";// NOPMD

	/* Accesskey */
	private String accesskey = "";// NOPMD

	/* Title */
	private String title = "";// NOPMD

	/* Parametri aggiuntivi da accodare alla url */
	private String extraPar = "";// NOPMD

	public String getAccesskey() {
		return accesskey;
	}

	public void setAccesskey(String accesskey) {
		this.accesskey = accesskey;
	}

	/**
	 * The permission check uses the resolved action, so a back-action parameter from the request
	 * is checked in place of the attribute whenever it overrides it.
	 */
	private boolean abilitato() {
		return ApplicationHelper.checkPermission(this.getRealAction(), null, this.pageContext.getSession());
	}

	/**
	 * Metodo di reset dei parametri.
	 */
	public void reset() {
		// Called from the finally block of doEndTag, so attribute values from one use don't carry
		// over if the container reuses this handler.
		this.setAction("");
		this.setValue("");
		this.setId("");
		this.setStyleClass("");
		this.setTitle("");
		this.setAccesskey("");
		this.setExtraPar("");
	}

	/**
	 * A back-action parameter in the request overrides the tag attribute when it names an action of
	 * this application (a relative path such as "prodotti" or "admin/utenti"). Otherwise, or if the
	 * request can't be read, the attribute is used.
	 */
	private String getRealAction() {
		try {
			String backAction = this.pageContext.getRequest().getParameter(ApplicationHelper.ACTION_NAME_BACK);
			return backAction != null && backAction.matches("\\w[\\w/.-]*") ? backAction : this.getAction();
		} catch (Exception e) {
			return this.getAction();
		}
	}

	/**
	 * Used for the hidden field's value attribute. For example, a"b becomes a&quot;b, which keeps
	 * the quoted attribute intact.
	 */
	private static String escapeHtml(String s) {
		if (s == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&#39;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	private static String escapeJs(String s) {
		if (s == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '/' || c == '.'
					|| c == '_' || c == '-') {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

	public int doStartTag() throws JspException {
		return SKIP_BODY;
	}

	public int doEndTag() throws JspException {
		// When permission is denied, nothing is written, the attributes are not reset, and the
		// page continues.
		if (this.abilitato()) {
			JspWriter out = this.pageContext.getOut();/* ottiene l'oggetto out */
			ServletRequest request = this.pageContext.getRequest();

			try {
				out.print("<input type=\"button\"");

				String _value = "Indietro";
				if (StringUtil.isNotEmpty(this.getValue())) {
					_value = this.getValue();
				}
				out.print(" value=\"" + _value + "\"");

				String _styleClass = "bottone";
				if (StringUtil.isNotEmpty(this.getStyleClass())) {
					_styleClass = this.getStyleClass();
				}
				out.print(" class=\"" + _styleClass + "\"");

				String _onclick = "";

				// The hidden field below writes the text "null" when no page number is present. On
				// the next request that text arrives back and is turned into null here.
				String pageNumberValue = request.getParameter(ApplicationHelper.PAGE_NUMBER);

				if ("null".equals(pageNumberValue)) {
					pageNumberValue = null;
				}
				// il valore arriva dalla request: va codificato prima di scriverlo nella pagina
				if (pageNumberValue != null) {
					// A value such as "a b" becomes "a+b". This is done before the value is used
					// both in the link and in the hidden field.
					pageNumberValue = URLEncoder.encode(pageNumberValue, "UTF-8");
				}

				// With action "prodotti", page number 2 and extraPar "x=1", this gives
				// location.href='prodotti.do?op=torna&<PAGE_NUMBER>=2&x=1'. extraPar is appended
				// as given.
				_onclick = "location.href='" + escapeJs(this.getRealAction()) + ".do?op=" + Operazioni.OP_TORNA
						+ (pageNumberValue == null ? "" : "&" + ApplicationHelper.PAGE_NUMBER + "=" + pageNumberValue)
						+ (StringUtil.isEmpty(this.getExtraPar()) ? "" : "&" + this.getExtraPar()) + "'";

				out.print(" onclick=\"" + _onclick + ";\"");

				if (StringUtil.isNotEmpty(this.getAccesskey())) {
					out.print(" accesskey=\"" + this.getAccesskey() + "\"");
				}

				String _title = "Torna alla ricerca";
				if (StringUtil.isNotEmpty(this.getTitle())) {
					_title = this.getTitle();
				}

				out.print(" title=\"" + _title + "\"");

				out.println("/><br/>");

				// Re-posting the page number and the resolved action lets the following page's
				// BackTag rebuild the same target.
				out.println(
						"<input type=\"hidden\" name=\"" + ApplicationHelper.PAGE_NUMBER + "\" value = \""+pageNumberValue+"\"/>");
				out.println("<input type=\"hidden\" name=\"" + ApplicationHelper.ACTION_NAME_BACK + "\" value = \""
						+ escapeHtml(this.getRealAction()) + "\"/>");

			} catch (Exception e) {
				return EVAL_PAGE;
			} finally {
				// Runs even when the early return in the catch is taken, so the attributes are
				// always cleared after an enabled render.
				this.reset();
			}
		}
		return EVAL_PAGE;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStyleClass() {
		return styleClass;
	}

	public void setStyleClass(String styleClass) {
		this.styleClass = styleClass;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setExtraPar(String extraPar) {
		this.extraPar = extraPar;
	}

	public String getExtraPar() {
		return this.extraPar;
	}
}
