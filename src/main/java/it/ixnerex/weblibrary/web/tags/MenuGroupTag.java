/*
 * Renders a collapsible menu group: a list item holding a link and a nested ul, with the nested
 * menu tags written inside. The group is shown only if the session may run at least one of the
 * comma-separated actions. doStartTag opens the markup and lets the body render, and doEndTag
 * repeats the same check before closing it. The label text comes from the menu labels config under
 * "grp." plus the label.
 */
package it.ixnerex.weblibrary.web.tags;

import it.ixnerex.weblibrary.ApplicationHelper;
import it.ixnerex.weblibrary.config.Config;
import it.ixnerex.weblibrary.util.StringUtil;

import java.io.IOException;
import java.util.StringTokenizer;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

@SuppressWarnings("serial")
public final class MenuGroupTag extends TagSupport {

	/**
	 * conterrà un prefisso che dovrà essere davanti al nome del gruppo della
	 * label estesa
	 */
	public static final String LABEL_GRP_PREFIX = "grp.";

	private String actions = "";

	private String name = "";

	private String label = "";

	private String styleClass = "";

	/**
	 * Il gruppo è abilitato se almeno una delle action elencate è permessa.
	 */
	private boolean abilitato() {
		// For example, "prodotti, utenti" is split at commas and each part trimmed. The first
		// permitted action stops the scan, and an empty list yields false.
		StringTokenizer st = new StringTokenizer(this.getActions(), ",");

		while (st.hasMoreTokens()) {
			String funzione = st.nextToken().trim();
			if (this.abilitato(funzione)) {
				return true;
			}
		}
		return false;
	}

	private boolean abilitato(String funzione) {
		return ApplicationHelper.checkPermission(funzione, null, this.pageContext.getSession());
	}

	public void reset() {
		this.setActions("");
		this.setLabel("");
		this.setName("");
		this.setStyleClass("");
	}

	public int doStartTag() throws JspException {
		if (this.abilitato()) {
			Config labels = (Config) this.pageContext.getServletContext().getAttribute(ApplicationHelper.MENU_LABELS);
			JspWriter out = this.pageContext.getOut();
			String classe = "";
			try {
				out.print("<li>");
				// Writes the name into the label field, so the name doubles as the label key until
				// reset runs in doEndTag.
				if (StringUtil.isEmpty(this.getLabel())) {
					this.setLabel(this.getName());
				}
				if (!StringUtil.isEmpty(this.getStyleClass())) {
					classe = this.getStyleClass();
				} else {
					classe = "submenu";
				}
				classe = " class=\"" + classe + "\" ";

				String labelEstesa;
				try {
					// A label "admin" looks up "grp.admin". If the lookup throws, the raw label is
					// printed instead.
					labelEstesa = labels.getProperty(LABEL_GRP_PREFIX + this.getLabel());
				} catch (Exception e) {
					labelEstesa = this.getLabel();
				}
				out.print("<a" + classe + " href=\"javascript:;\">" + labelEstesa + "</a>");
				out.print("<ul id=\"" + this.getName() + "\">");
			} catch (IOException ioe) {
				/* ognuna di queste eccezioni viene tacitata per body rendering */
				return SKIP_BODY;
			}
			// Lets nested tags write their items between the opening ul here and the closing tags
			// in doEndTag.
			return EVAL_BODY_INCLUDE;
		}
		return SKIP_BODY;
	}

	public int doEndTag() throws JspException {
		// Checked again rather than stored, so it depends on actions still holding its value;
		// reset runs only after this point.
		if (this.abilitato()) {
			JspWriter out = this.pageContext.getOut();
			try {
				out.print("</ul></li>");
			} catch (IOException ioe) {
				/* ognuna di queste eccezioni viene tacitata per body rendering */
			}
		}
		// Runs whether or not the group was shown, so each use starts with empty attributes.
		this.reset();
		return EVAL_PAGE;
	}

	public String getActions() {
		return actions;
	}

	public void setActions(String actions) {
		this.actions = actions;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStyleClass() {
		return styleClass;
	}

	public void setStyleClass(String styleClass) {
		this.styleClass = styleClass;
	}

}
