package it.ixnerex.weblibrary.web.tags;

import it.ixnerex.weblibrary.ApplicationHelper;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Visualizza il percorso di navigazione (PERCORSO_NAVIGAZIONE).
 * Se c'è un parametro che premette al percorso, va usato <title>  
 * 
 *
 */
public final class PathTag extends TagSupport 
{
	private static final String DEFAULT_PATH = "";
	

	public int doStartTag() throws JspException {
		return SKIP_BODY;
	}
	
	public int doEndTag() throws JspException {
		try 
		{
			JspWriter out = pageContext.getOut();
			
			String path = (String)pageContext.getSession().getAttribute(ApplicationHelper.PERCORSO_NAVIGAZIONE);
			
			if (path == null) 
				path = DEFAULT_PATH;
		
			out.print("<div id=\"percorso\">" + path + "</div>");
		} 
		catch (Exception ex) {}
	
	return EVAL_PAGE;
	}
}
