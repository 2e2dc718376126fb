/*
 * Turns a code into its display text. The tag looks the code up in a list of label/value pairs
 * kept in the session under the collection name, then passes code and label to a formatter class
 * loaded by name. Any failure (missing list, code not found, formatter class that can't be loaded)
 * is swallowed and prints nothing. Attributes are cleared after every call.
 */
package it.ixnerex.weblibrary.web.tags;

import it.ixnerex.weblibrary.util.StringUtil;
import it.ixnerex.weblibrary.util.comparators.LabelValueBeanComparator;
import it.ixnerex.weblibrary.util.formatters.IDecodeFormatter;

import java.util.ArrayList;
import java.util.Collections;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.util.LabelValueBean;

/**
 * Classe che implementa un tag di tipo custom {@link TagSupport}.
 * 
 * 
 */
@SuppressWarnings("serial")
public final class DecodeTag extends TagSupport {
	/**
	 * Used whenever the formatter attribute is empty. It is loaded by reflection, so it needs a
	 * public no-argument constructor.
	 */
	private static final String DEFAULT_DECODE_FORMATTER = "it.ixnerex.weblibrary.util.formatters.SimpleDecodeFormatter";

	/* Valore da decodificare */
	private String value = "";// NOPMD

	/* Collection di appoggio */
	private String collection = "";// NOPMD

	/* Nome della classe del formatter */
	private String formatter = "";// NOPMD
 
	/**
	 * Metodo di reset dei parametri.
	 */
	public void reset() {
		this.setCollection("");
		this.setValue("");
		this.setFormatter("");
	}

	public int doStartTag() throws JspException {
		return SKIP_BODY;
	}

	public int doEndTag() throws JspException {
		try {
			JspWriter out = this.pageContext.getOut();/* ottiene l'oggetto out */

			StringBuffer sb = new StringBuffer();

			// The list must already be sorted in the order of LabelValueBeanComparator, or the
			// binary search below can miss values that are present.
			@SuppressWarnings("unchecked")
			ArrayList<LabelValueBean> options = (ArrayList<LabelValueBean>) this.pageContext.getSession().getAttribute(this.getCollection());

			// The probe bean has an empty label and the wanted value, so the comparator must order
			// beans by value for this to work. A missing value gives a negative position.
			int pos = Collections.binarySearch(options, new LabelValueBean("", this.getValue()), new LabelValueBeanComparator());

			// A negative position makes get throw; the catch below then returns with no output.
			String _label = options.get(pos).getLabel();

			String _formatter = this.getFormatter();
			if (StringUtil.isEmpty(_formatter)) {
				_formatter = DEFAULT_DECODE_FORMATTER;
			}
			// A new formatter instance is created on every render; none is cached.
			IDecodeFormatter formatterClass = (IDecodeFormatter) Class.forName(_formatter).newInstance();

			String formattedOutput = formatterClass.format(this.getValue(), _label);

			sb.append(formattedOutput);
			out.print(sb.toString());

		} catch (Exception e) {
			return EVAL_PAGE;
		} finally {
			// Runs after both the normal and the catch return, so a failed decode still clears the
			// attributes.
			this.reset();
		}
		return EVAL_PAGE;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getCollection() {
		return collection;
	}

	public void setCollection(String collection) {
		this.collection = collection;
	}

	public String getFormatter() {
		return formatter;
	}

	public void setFormatter(String formatter) {
		this.formatter = formatter;
	}
}
