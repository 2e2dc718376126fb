/*
 * Renders one menu entry as a list item with a link, only if the session may run the action with
 * the resolved op. The href is the path, or action.do, followed by op and the optional subop and
 * type. Entries that open with the default op also get rst=S. The link text is looked up in the
 * menu labels config, and the attributes are cleared after each enabled render.
 */
package it.ixnerex.weblibrary.web.tags;

import it.ixnerex.weblibrary.ApplicationHelper;
import it.ixnerex.weblibrary.config.Config;
import it.ixnerex.weblibrary.util.StringUtil;
import it.ixnerex.weblibrary.web.struts.Operazioni;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public final class MenuTag extends TagSupport {
	/**
	 * Action in esecuzione
	 */
	private String action = "";

	/**
	 * Full link target; when empty, it is built from the action at render time.
	 */
	private String path = "";

	/**
	 * Chiave dell'etichetta da cercare tra le label del menu.
	 */
	private String label = "";

	/**
	 * Operazione da eseguire
	 */
	private String op = "";

	/**
	 * Sottooperazione da eseguire
	 */
	private String subop = "";

	/**
	 * Tipo di operatività
	 */
	private String type = "";

	private boolean abilitato() {
		return ApplicationHelper.checkPermission(this.getAction(), this.getOp(), this.pageContext.getSession());
	}

	/**
	 * Metodo di reset dei parametri.
	 */
	public void reset() {
		this.setAction("");
		this.setPath("");
		this.setLabel("");
		this.setOp("");
		this.setSubop("");
		this.setType("");
	}

	public int doStartTag() throws JspException {
		return SKIP_BODY;
	}

	public int doEndTag() throws JspException {
		if (this.abilitato()) {
			Config labels = (Config) this.pageContext.getServletContext().getAttribute(ApplicationHelper.MENU_LABELS);
			JspWriter out = this.pageContext.getOut();
			try {
				out.print("<li>");
				// The built path is stored in the field, so the '?' check below sees it too.
				if (StringUtil.isEmpty(this.getPath())) {
					this.setPath(this.getAction() + ".do");
				}
				out.print("<a href=\"" + this.getPath());

				String startParams = "?";
				// A path such as "lista.do?x=1" already has a query, so the op is joined with '&'
				// instead of '?'.
				if (this.getPath().indexOf("?") > -1) {
					startParams = "&";
				}
				out.print(startParams + "op=" + this.getOp());
				// "S" is the value BasicSearchForm.reset compares against to drop the saved
				// search. Opening an entry with "accedi" therefore starts from an empty form.
				if (Operazioni.OP_ACCEDI.equals(this.getOp())) {
					out.print("&rst=S");
				}

				if (!StringUtil.isEmpty(this.getSubop())) {
					out.print("&subop=" + this.getSubop());
				}

				if (!StringUtil.isEmpty(this.getType())) {
					out.print("&type=" + this.getType());
				}

				if (StringUtil.isEmpty(this.getLabel())) {
					this.setLabel(this.getAction());
				}

				String _label = "";
				try {
					_label = labels.getProperty(this.getLabel());
					// Keeps only the text after the last '>', trimmed, so a label "Admin > Utenti"
					// shows as "Utenti". A missing key throws here, and the key itself is shown.
					_label = _label.substring(_label.lastIndexOf(">") + 1).trim();
				} catch (Exception e) {
					_label = this.getLabel();
				}

				out.print("\">" + _label + "</a>");
				out.print("</li>");
			} catch (Exception e) {
				return EVAL_PAGE;
			} finally {
				// Clears the attributes, op included, after an enabled render, whether it
				// succeeded or failed.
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

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * An empty op is replaced by "accedi" and stored back in the field. Because of this, the
	 * permission check and the rendered link always carry a non-empty op.
	 */
	public String getOp() {

		// default
		if (StringUtil.isEmpty(op)) {
			op = Operazioni.OP_ACCEDI;
		}

		return op;
	}

	public void setOp(String op) {
		this.op = op;
	}

	public String getSubop() {
		return subop;
	}

	public void setSubop(String subop) {
		this.subop = subop;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

}
