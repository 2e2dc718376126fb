/*
 * Writes the footer for a paged result list from the Pagination object stored in request scope
 * under Http.PAGE_INFO. It always writes a "from-to di total" line. When there is more than one
 * page it adds previous and next links, links to a window of nearby pages, and first-page and
 * last-page links with ellipses when those pages fall outside the window. Every link points to the
 * pagination's action plus ".do", with op set to Operazioni.OP_RICERCA and the target page in the
 * Http.PAGE_NUMBER parameter. With no Pagination attribute only an empty line is printed.
 */
package it.ixnerex.weblibrary.web.tags;

import it.ixnerex.weblibrary.constants.Http;
import it.ixnerex.weblibrary.data.Pagination;
import it.ixnerex.weblibrary.web.struts.Operazioni;

import javax.servlet.ServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Crea i link per la navigazione tra pagine.
 *
 * Scope request: impostare pageInfo(pagination)
 * Il numero di pagina viene passato nel parametro pageNumber.
 * 
 */
public final class PaginationFooterTag extends TagSupport {

	public int doStartTag() throws JspException {
		return SKIP_BODY;
	}
	
	public int doEndTag() throws JspException {
		try 
		{
			JspWriter out       = pageContext.getOut();
			ServletRequest request = pageContext.getRequest();
			
			StringBuffer sb = new StringBuffer();
			
			Pagination pagination = (Pagination)request.getAttribute(Http.PAGE_INFO);
			
			if (pagination != null)
			{
				String op = Operazioni.OP_RICERCA;
				
				sb.append("<DIV class=\"clearfix\" id=\"paginazione\">");
					// For example, page size 10, page 3 and 25 records give "Visualizzati 21-25 di
					// 25", because the upper bound is capped at the record count.
					sb.append("<DIV class=\"testo_paginazione\">").append("Visualizzati ")
						.append(pagination.getPageSize() * (pagination.getPage() - 1) + 1)
						.append("-")
						.append(Math.min(pagination.getPageSize() * pagination.getPage(), pagination.getRecordCount()))
						.append(" di ").append(pagination.getRecordCount())
					.append("</DIV>");
					
					if (pagination.getPageCount() > 1) 
					{
						sb.append("<DIV class=\"pagine\">");
				
						// Whether the previous and next links appear is decided by the Pagination
						// flags, not by comparing page numbers here.
						if (pagination.isPreviousPage())
						{
							sb.append("<A href=\"").append(pagination.getAction())
								.append(".do?op=").append(op).append("&")
								.append(Http.PAGE_NUMBER)
								.append("=").append(pagination.getPage() - 1)
								.append("\">").append("&laquo;Prev").append("</A>");
						}
						
						// The window starts 5 pages before the current page, clamped to 1, and
						// runs to firstPage + 10 inclusive. If that end reaches the page count,
						// the end is cut back to the last page and the start is moved back so the
						// window still covers 11 pages. Example: page 28 of 30 gives 23..33, which
						// becomes 20..30. Page 3 of 30 gives 1..11. Page 5 of 8 gives 1..8.
						int prevPages = 5;
						int visiblePages = 10;			
						int firstPage = pagination.getPage()-prevPages; if (firstPage < 1) firstPage = 1;
						int lastPage = firstPage + visiblePages;
						if (lastPage >= pagination.getPageCount()) {
							lastPage = pagination.getPageCount();
							if (pagination.getPageCount() > visiblePages) {
								firstPage = lastPage - visiblePages;
							}
						}
						
						// Page 1 gets its own link plus an ellipsis only when the window does not
						// already start there.
						if (firstPage > 1) 
						{
							sb.append("<A href=\"").append(pagination.getAction())
								.append(".do?op=").append(op).append("&")
								.append(Http.PAGE_NUMBER)
								.append("=1").append("\">").append("1").append("</A>");
							sb.append("<SPAN> ...</SPAN>");
						}
							
						// The current page is written as an active span rather than a link.
						for (int i=firstPage; i<=lastPage; i++) {
							if (i != pagination.getPage())
							{
								sb.append("<A href=\"").append(pagination.getAction())
									.append(".do?op=").append(op).append("&")
									.append(Http.PAGE_NUMBER)
									.append("=").append(i)
									
									.append("\">").append(i).append("</A>");
							}
							else
							{
								sb.append("<SPAN class=\"active\">").append(i).append("</SPAN>");
							}
						}
						
						// Symmetric with the first-page case: an ellipsis and a link to the last
						// page appear only when the window stops short of it.
						if (lastPage < pagination.getPageCount()) 
						{
							sb.append("<SPAN> ...</SPAN>");
							sb.append("<A href=\"").append(pagination.getAction())
								.append(".do?op=").append(op).append("&")
								.append(Http.PAGE_NUMBER)
								.append("=").append(pagination.getPageCount())
								.append("\">").append(pagination.getPageCount()).append("</A>");
						}
				
						if (pagination.isNextPage())
						{
							sb.append("<A href=\"").append(pagination.getAction())
								.append(".do?op=").append(op).append("&")
								.append(Http.PAGE_NUMBER)
								.append("=").append(pagination.getPage() + 1)
								.append("\">").append("Next").append("&raquo;").append("</A>");
						
						}
						
						sb.append("</DIV>");
					}
				sb.append("</DIV>");
			}
			
			out.println(sb.toString());
    	} 
		catch (Exception ex) {}
		
		return EVAL_PAGE;
	}

}
