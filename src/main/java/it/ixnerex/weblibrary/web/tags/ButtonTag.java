/*
 * Renders a single input element when the session may run the configured action and op. Its click
 * behaviour is chosen in order: a given onClick is used as is; a non-submit button navigates to
 * action.do with op and extraPar in the query; a submit button with an op writes the op into the
 * #op field through jQuery before submitting. When no type is given, the element is type "button".
 * Attributes are cleared after each enabled render.
 */
package it.ixnerex.weblibrary.web.tags;

import it.ixnerex.weblibrary.ApplicationHelper;
import it.ixnerex.weblibrary.util.StringUtil;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Classe che implementa un tag di tipo custom {@link TagSupport}.
 * 
 * 
 */
public final class ButtonTag extends TagSupport {
	/**
	 * serial
	 */
	private static final long serialVersionUID = 1L;

	private String action = "";

	/* Operazione da eseguire */
	private String op = "";

	/* Etichetta cfr */
	private String value = "";

	/* Evento onClick */
	private String onClick = "";

	/* Valore di name */
	private String id = "";

	/* Classe CSS */
	private String styleClass = "";

	/* Accesskey */
	private String accesskey = "";

	private String extraPar = "";

	/* Title */
	private String title = "";

	private String type = "";

	/**
	 * Restituisce {@link #type}
	 * 
	 * @return {@link #type}
	 */
	public String getType() {
		return this.type;
	}

	/**
	 * Imposta il parametro {@link #type}
	 * 
	 * @param type
	 *            Il parametro da impostare
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Restituisce {@link #accesskey}
	 * 
	 * @return {@link #accesskey}
	 */
	public String getAccesskey() {
		return this.accesskey;
	}

	/**
	 * Imposta il parametro {@link #accesskey}
	 * 
	 * @param accesskey
	 *            Il parametro da impostare
	 */
	public void setAccesskey(String accesskey) {
		this.accesskey = accesskey;
	}

	/**
	 * Unlike BackTag, the op is passed to the permission check, so the same action can be allowed
	 * for one op and denied for another.
	 */
	private boolean abilitato() {
		return ApplicationHelper.checkPermission(this.getAction(), this.getOp(), this.pageContext.getSession());
	}

	/**
	 * Metodo di reset dei parametri.
	 */
	public void reset() {
		this.setAction("");
		this.setOp("");
		this.setValue("");
		this.setOnClick("");
		this.setId("");
		this.setStyleClass("");
		this.setTitle("");
		this.setExtraPar("");
		this.setType("");
		this.setAccesskey("");
	}

	public int doStartTag() throws JspException {
		return SKIP_BODY;
	}

	public int doEndTag() throws JspException {
		if (this.abilitato()) {
			JspWriter out = this.pageContext.getOut();/* ottiene l'oggetto out */

			try {
				// Falls back to "button" only for the rendered attribute; the branches below
				// compare the raw type field, so an empty type takes the navigation branch.
				String _type = "button";
				if (StringUtil.isNotEmpty(this.getType())) {
					_type = this.getType();
				}
				out.print("<input type=\"" + _type + "\"");

				out.print(" value=\"" + this.getValue() + "\"");

				String _styleClass = "bottone";
				if (StringUtil.isNotEmpty(this.getStyleClass())) {
					_styleClass = this.getStyleClass();
				}
				out.print(" class=\"" + _styleClass + "\"");

				if (StringUtil.isNotEmpty(this.getId())) {
					out.print(" id=\"" + this.getId() + "\"");
				}

				String _onclick = "";

				// A custom onClick replaces navigation entirely; action, op and extraPar are then
				// ignored in the output.
				if (StringUtil.isNotEmpty(this.getOnClick())) {
					_onclick = this.getOnClick();
					out.print(" onclick=\"" + _onclick + ";\"");
				} else if (!"submit".equals(this.getType())) {

					// With action "prodotti", op "ricerca" and extraPar "id=3", this builds
					// location.href='prodotti.do?op=ricerca&id=3'. With no op, the result is
					// 'prodotti.do?id=3'.
					_onclick = "location.href='" + this.getAction() + ".do";

					if (StringUtil.isNotEmpty(this.getOp())) {
						_onclick += "?op=" + this.getOp();
					}
					// The separator depends on whether op was already appended, so the query
					// string always starts with '?' and continues with '&'.
					if (StringUtil.isNotEmpty(this.getExtraPar())) {
						if (StringUtil.isNotEmpty(this.getOp())) {
							_onclick += "&";
						} else {
							_onclick += "?";
						}
						_onclick += this.getExtraPar();
					}
					_onclick += "'";

					out.print(" onclick=\"" + _onclick + ";\"");
				} else if ("submit".equals(this.getType())) {
					if (!op.equals("")) {
						_onclick += "$('#op').val('" + op + "')";
						out.print(" onclick=\"" + _onclick + ";\"");
					}
				}

				if (StringUtil.isNotEmpty(this.getAccesskey())) {
					out.print(" accesskey=\"" + this.getAccesskey() + "\"");
				}

				if (StringUtil.isNotEmpty(this.getTitle())) {
					out.print(" title=\"" + this.getTitle() + "\"");
				}

				out.print("/>");

			} catch (Exception e) {
				return EVAL_PAGE;
			} finally {
				// Clears the attributes whether rendering succeeded or failed; it is skipped only
				// when permission is denied.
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

	public String getOnClick() {
		return onClick;
	}

	public void setOnClick(String onClick) {
		this.onClick = onClick;
	}

	public String getStyleClass() {
		return styleClass;
	}

	public void setStyleClass(String styleClass) {
		this.styleClass = styleClass;
	}

	public String getOp() {
		return op;
	}

	public void setOp(String op) {
		this.op = op;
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
