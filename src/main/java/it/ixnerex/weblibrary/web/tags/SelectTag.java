/*
 * Renders a form property in one of two ways: as an HTML select filled from a session list of
 * LabelValueBean options, or, in readonly mode, as a hidden field with the value plus a readonly
 * text field showing its label. The form bean is the request attribute named by formId, and its
 * properties are read as strings through BeanUtils. The options list is the session attribute
 * named by collection. The container sets attributes through the setters before doEndTag. The
 * finally block then calls reset, which returns every attribute except property to its default, so
 * a reused instance does not keep those settings.
 */
package it.ixnerex.weblibrary.web.tags;

import it.ixnerex.weblibrary.util.StringUtil;
import it.ixnerex.weblibrary.util.comparators.LabelValueBeanComparator;

import java.util.ArrayList;
import java.util.Collections;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.struts.util.LabelValueBean;

/**
 * Crea una tendina.
 * Se readonly non crea la combo ma un campo readonly 
 * contenente il valore indicato dal parametro property 
 * 
 */
public final class SelectTag extends TagSupport 
{
	/** id della form nel request */
	private String formId = "";
	
	/** nome della property/combo */
	private String property = "";
	
	/** nome della property della descrizione della combo */
	private String propertyDescr = "";
	
	/**
	 * Only checked for being non-empty: the id written to the markup is the property name (or the
	 * label field's name), never this value.
	 */
	private String styleId = "";	
	
	//se tendina = true --> readonly = false; se tendina = false --> readonly = true
	private boolean readonly = false;
	
	/** collection in sessione */
	private String collection = "";	
	
	/**
	 * In select mode this is the select's class. In readonly mode it is appended after the fixed
	 * "readonly" class.
	 */
	private String styleClass = "";
	
	/**
	 * Written unchanged into the select's onchange attribute and ignored in readonly mode.
	 */
	private String onchange = "";
	

	/**
	 * Restores the defaults of every attribute except property. It runs from the finally block of
	 * doEndTag after each rendering.
	 */
	public void reset()
	{
		setCollection("");
		setReadonly(false);
		setStyleClass("");
		setStyleId("");
		setFormId("");
		setOnchange("");
		setPropertyDescr("");
	}

	public int doStartTag() throws JspException {
		return SKIP_BODY;
	}
	
	public int doEndTag() throws JspException 
	{
		try {
			JspWriter out = pageContext.getOut();
			StringBuffer sb = new StringBuffer();
			
			// BeanUtils returns the property as text. A value equal to the literal "null" is then
			// treated the same as an absent value.
			Object form = pageContext.getRequest().getAttribute(getFormId());
			String _value = BeanUtils.getProperty(form, getProperty());
			_value = ("null".equals(_value)) ? null : _value;
			
			String _descr = null;
			if (StringUtil.isNotEmpty(getPropertyDescr())) 
			{
				_descr = BeanUtils.getProperty(form, getPropertyDescr());
				_descr = ("null".equals(_descr)) ? null : _descr;
			}
			
			// options stays null when no collection name is given or the session holds no such
			// attribute.
			ArrayList options = null;
			
			if (StringUtil.isNotEmpty(getCollection()))
			{
				options = (ArrayList) pageContext.getSession().getAttribute(getCollection());
			}
			
			 //se tendina = true --> readonly = false; se tendina = false --> readonly = true
			if (isReadonly())
			{
				// The hidden field carries the actual value, so it is what the form submits. The
				// value goes through StringUtil.cleanToBlank and escapeHtml first.
				sb.append("<input type=\"hidden\" name=\"").append(getProperty()).append("\" ");
				sb.append("value=\"").append(escapeHtml(StringUtil.cleanToBlank(_value))).append("\"");
				
				if (StringUtil.isNotEmpty(getStyleId()))
				{
					sb.append(" id=\"").append(getProperty()).append("\"");
				}
				sb.append("/>");
				
				String _label = "";
				boolean dontShowLabelInput = false;
				
				// With no propertyDescr, the label comes from the option whose value matches. If
				// there are no options either, no text field is rendered at all. With a
				// propertyDescr, the label is that property's value.
				if (StringUtil.isEmpty(getPropertyDescr()))
				{
					//se non sono state impostate sia la collection che la propertyDescr
					//allora non imposto la visualizzazione della label in quanto per l'utente
					//sarebbe inutile la visualizzazione del value (che sarebbe il codice) 
					//in quanto non potrebbe utilizzarlo per proseguire la navigazione
					if (options != null)
					{
						//ordino una copia delle opzioni per la ricerca binaria: la lista in sessione resta com'è
						options = new ArrayList(options);
						Collections.sort(options, new LabelValueBeanComparator());
						
						// The binary search is only valid on a list sorted by the same comparator,
						// which the preceding sort guarantees. The search key has an empty label
						// and only the value set.
						LabelValueBean lvbSearch = new LabelValueBean("", _value);
						int pos = -1;
						// A null value skips the search, so pos stays -1 and the label stays
						// empty.
						if (_value != null)
						{
							pos = Collections.binarySearch(options, lvbSearch, new LabelValueBeanComparator());
						}
						
						// A negative result means no option matched, and the label field is then
						// shown empty.
						if (pos >= 0)
						{
							_label = ((LabelValueBean)options.get(pos)).getLabel();
						}
					}
					else
					{
						dontShowLabelInput = true;
					}
				}
				else
				{
					_label = StringUtil.cleanToBlank(_descr);
				}
				
				if (!dontShowLabelInput)
				{
					String descrFieldName;
					if (StringUtil.isNotEmpty(getPropertyDescr()))
					{
						descrFieldName = getPropertyDescr();
					}
					else
					{
						// Without propertyDescr the label field gets a derived name, so property
						// "codice" gives a field named "_codice". This keeps it from clashing with
						// the hidden field.
						descrFieldName = "_" + getProperty(); 
					}
					sb.append("<input readOnly type=\"text\" name=\"").append(descrFieldName).append("\" ");
					sb.append("value=\"").append(escapeHtml(_label)).append("\"");
					
					if (StringUtil.isNotEmpty(getStyleId()))
					{
						sb.append(" id=\"").append(descrFieldName).append("\"");
					}
					
					// The class always starts with "readonly". For example, styleClass "campo"
					// gives class="readonly campo".
					String _class = "readonly";
					if (StringUtil.isNotEmpty(getStyleClass()))
					{
						_class += (" " + getStyleClass());
					}
					sb.append(" class=\"").append(_class).append("\"");
					
					sb.append("/>");
				}
			}
			else
			{
				sb.append("<select name=\"").append(getProperty()).append("\"");
				
				if (StringUtil.isNotEmpty(getStyleId()))
				{
					sb.append(" id=\"").append(getProperty()).append("\"");
				}
				
				if (StringUtil.isNotEmpty(getStyleClass()))
				{
					sb.append(" class=\"").append(getStyleClass()).append("\"");
				}
				
				if (StringUtil.isNotEmpty(getOnchange())) 
				{
					sb.append(" onchange=\"").append(getOnchange()).append("\"");
				}
					
				sb.append(">");
				
				
				if (options != null)
				{
					// Options are written in their session order; only readonly mode sorts, and it
					// sorts a copy.
					for(int i=0; i < options.size(); i++)
					{
						LabelValueBean option = (LabelValueBean)options.get(i);
						sb.append("<option value=\"").append(option.getValue()).append("\"");
						// An option is marked selected when its value string equals the form value
						// exactly. A null form value selects nothing.
						if (_value != null && option.getValue().equals(_value))
						{
							sb.append(" selected ");
						}
						sb.append(">").append(option.getLabel()).append("</option>");
					}
				}

				sb.append("</select>");
			}
			out.print(sb.toString());
		} 
		catch (Exception ex) {
			// Printing is the last step of the try, so an exception before it writes nothing. The
			// finally block still runs reset.
			return EVAL_PAGE;
		} finally {
			reset();
		}

		return EVAL_PAGE;
	}

	/**
	 * Replaces the five characters < > & " and ' with their HTML entities and copies every other
	 * character unchanged. For example, a"b becomes a&quot;b. A null input returns null.
	 */
	private static String escapeHtml(String text) {
		if (text == null) {
			return null;
		}
		StringBuffer result = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '<': result.append("&lt;"); break;
				case '>': result.append("&gt;"); break;
				case '&': result.append("&amp;"); break;
				case '"': result.append("&quot;"); break;
				case '\'': result.append("&#39;"); break;
				default: result.append(c);
			}
		}
		return result.toString();
	}

	public String getStyleClass() {
		return styleClass;
	}

	public void setStyleClass(String styleClass) {
		this.styleClass = styleClass;
	}

	public void setCollection(String collection) {
		this.collection = collection;
	}

	public String getCollection() {
		return collection;
	}

	public boolean isReadonly() {
		return readonly;
	}

	public void setReadonly(boolean readonly) {
		this.readonly = readonly;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public String getProperty() {
		return property;
	}

	public void setStyleId(String styleId) {
		this.styleId = styleId;
	}

	public String getStyleId() {
		return styleId;
	}

	public String getFormId() {
		return formId;
	}

	public void setFormId(String formId) {
		this.formId = formId;
	}

	public String getOnchange() {
		return onchange;
	}

	public void setOnchange(String onchange) {
		this.onchange = onchange;
	}

	public String getPropertyDescr() {
		return propertyDescr;
	}

	public void setPropertyDescr(String propertyDescr) {
		this.propertyDescr = propertyDescr;
	}

}
