/*
 * Writes an HTML title element from the navigation path stored in the session. When the session
 * has no path, the application default is used alone. Otherwise a non-empty default is placed in
 * front of the path with " - " between them, so a default "App" and a session path "Ricerca" give
 * "<title>App - Ricerca</title>".
 */
package it.ixnerex.weblibrary.web.tags;

import it.ixnerex.weblibrary.ApplicationHelper;
import it.ixnerex.weblibrary.util.StringUtil;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Imposta il titolo (PERCORSO_NAVIGAZIONE).
 *
 */
public final class TitleTag extends TagSupport 
{
	public int doStartTag() throws JspException {
		return SKIP_BODY;
	}
	
	public int doEndTag() throws JspException {
		try 
		{
			JspWriter out = pageContext.getOut();
			
			String title = (String)pageContext.getSession().getAttribute(ApplicationHelper.PERCORSO_NAVIGAZIONE);

			if (title == null)
			{
				title = ApplicationHelper.PERCORSO_NAVIGAZIONE_DEFAULT;
			}
			else
			{
				if (StringUtil.isNotEmpty(ApplicationHelper.PERCORSO_NAVIGAZIONE_DEFAULT))
				{
					title = ApplicationHelper.PERCORSO_NAVIGAZIONE_DEFAULT + " - " + title;
				}
			}
			
			out.println("<title>" + title + "</title>");
		} 
		catch (Exception ex) {}
	
	return EVAL_PAGE;
	}
}
