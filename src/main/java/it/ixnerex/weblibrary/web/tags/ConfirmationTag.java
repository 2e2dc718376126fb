package it.ixnerex.weblibrary.web.tags;

import it.ixnerex.weblibrary.ApplicationHelper;
import it.ixnerex.weblibrary.util.StringUtil;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Classe che implementa un tag di tipo custom {@link TagSupport} che implementa
 * la visualizzazione di un messaggio in una finestra che genera la ricarica
 * della pagina necessaria per la visualizzaione del messaggio.
 * 
 * 
 */
public final class ConfirmationTag extends TagSupport {

	/**
	 * Other type values are not errors: they are written out as a function name in the hostSynch
	 * div.
	 */
	public static final String TYPE_CONFIRM = "CONFIRM";
	public static final String TYPE_BLOCK = "BLOCK";

	private String type;

	private String paramId;

	private String onBlock;

	/**
	 * ritorna il nome della funzione javascript da eseguire in blocking mode
	 * definito nella classe pagina
	 * 
	 * @return
	 */
	public String getOnBlock() {
		return onBlock;
	}

	public void setOnBlock(String onBlock) {
		this.onBlock = onBlock;
	}

	/**
	 * in caso di askHostSync() ritorna il nome dell'id da usare per
	 * l'invocazione della pagina(js)
	 * 
	 * @return
	 */
	public String getParamId() {
		return paramId;
	}

	/**
	 * in caso di askHostSync() setta il nome dell'id da usare per
	 * l'invocazione della pagina(js)
	 */
	public void setParamId(String paramId) {
		this.paramId = paramId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int doStartTag() throws JspException {
		return SKIP_BODY;
	}

	public int doEndTag() throws JspException {
		try {
			JspWriter out = this.pageContext.getOut();/* ottiene l'oggetto out */

			StringBuffer output = new StringBuffer();
			// Nothing is written unless the request carries a confirmation message.
			if (ApplicationHelper.existsConfirmationMessage(pageContext.getRequest())) {
				String _type = this.getType();

				// A missing type is treated as CONFIRM.
				if (StringUtil.isEmpty(_type))
					_type = TYPE_CONFIRM;

				if (TYPE_BLOCK.equals(_type)) {
					// BLOCK calls the named function on document ready, closePopup by default.
					// This needs jQuery's $ on the page.
					String _onBlock = "closePopup";

					if (StringUtil.isNotEmpty(this.getOnBlock())) {
						_onBlock = this.getOnBlock();
					}

					output.append("<script type='text/javascript'>");
					output.append("$(document).ready(function() { " + _onBlock + "();});");
					output.append("</script>");
				} else if (TYPE_CONFIRM.equals(_type)) {
					String jsFunctionCall = "";

					String functionName = ApplicationHelper.existsConfirmationFunction(pageContext.getRequest());

					if (functionName != null) {
						// jsFunction is added only when the request names a confirmation function.
						jsFunctionCall = " jsFunction='" + functionName + "' ";
					}

					output.append("<div id='confirmation' " + jsFunctionCall + " ></div>");
				} else {
					// Any other type is passed as the function name, with paramId as its
					// parameter. A null paramId prints as "null".
					output.append(
							"<div id='hostSynch' jsFunction='" + _type + "' jsParam='" + getParamId() + "'></div>");
				}

				out.println(output.toString());
			}

		} catch (Exception e) {
			// silent
		}

		return EVAL_PAGE;
	}
}
