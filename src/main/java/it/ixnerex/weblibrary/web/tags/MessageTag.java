/*
 * Renders the request's message bean as red HTML spans. An error bean takes precedence over an
 * ordinary message bean. doStartTag skips the tag body, so all output comes from doEndTag: it
 * reads the request attributes, builds the markup in a buffer, prints it once and lets the rest of
 * the page run.
 */
package it.ixnerex.weblibrary.web.tags;

import it.ixnerex.weblibrary.ApplicationHelper;
import it.ixnerex.weblibrary.util.StringUtil;
import it.ixnerex.weblibrary.web.messages.MessageBean;

import javax.servlet.ServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Visualizza il messaggio/errore se presente.
 *
 */
public final class MessageTag extends TagSupport {

	public int doStartTag() throws JspException {
		return SKIP_BODY;
	}
	
	public int doEndTag() throws JspException {
		try 
		{
			JspWriter out       = pageContext.getOut();
			ServletRequest request = pageContext.getRequest(); 
        	StringBuffer output = new StringBuffer("");
        	String  header = "";
        	String sepRiga = "<br/>";
        	
        	// The error attribute is checked first, and the message attribute is read only when no
        	// error is stored, so an error wins when both are set.
        	MessageBean msg = (MessageBean) request.getAttribute(ApplicationHelper.ERRORE);
        	if (msg == null)
        	{
        		msg = (MessageBean) request.getAttribute(ApplicationHelper.MESSAGGIO);
        		if (msg != null)
        		{
        			header = "Messaggio - ";
        		}
        	} 
        	else
    		{
    			header = "Errore - ";
    		}
        	
        	if (msg != null)
        	{
        		if (!StringUtil.isEmpty(msg.getTitle()))
            	{
            		header = header + ": " +  msg.getTitle();
            	}
            	
            	// A multi-row bean prints every row followed by a line break and ignores getText.
            	// The back and close-window links are only added for a single-text bean with
            	// non-null text.
            	if (msg.isMultiRow())
            	{
            		for(String row : msg.getMultiRowText())
            		{
            			output.append("<span style='color:red'>").append(row).append("</span>");
            			output.append(sepRiga);
            		}
            	}
            	else if (msg.getText() != null)
            	{
            		output.append("<span style='color:red'>").append(msg.getText()).append("</span>");
            		output.append(sepRiga);
            		if (msg.isBackLink()) {
            			output.append("<a href=\"javascript:history.go(-1);\">Indietro</a>").append(sepRiga);
            		}
            		if (msg.isCloseLink()) {
            			output.append("<a href=\"javascript:window.close();\">Chiudi finestra</a>").append(sepRiga);
            		}
            		if (msg.isHideLink()) {
            			
            		}
            	}
        	}
        	
        	// The buffer is printed even when it is empty, so with no bean only a line separator
        	// is written.
        	out.println(output.toString());
    	} 
		catch (Exception ex) {}
		
		// Any exception inside the try is discarded, and the page still continues to render.
		return EVAL_PAGE;
	}

}
