package it.ixnerex.weblibrary.web;

import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

import org.apache.struts.mock.MockHttpServletRequest;
import org.apache.struts.mock.MockHttpSession;

/**
 * Richieste e pagine JSP di prova, sui mock di Struts.
 */
public class Richieste {

	/** Sessione che, come quella di un container, elenca gli attributi su una copia. */
	public static class Sessione extends MockHttpSession {
		public Enumeration getAttributeNames() {
			return Collections.enumeration(new ArrayList(attributes.keySet()));
		}
	}

	/** Richiesta con sessione, per il percorso e la query string indicati. */
	public static MockHttpServletRequest richiesta(String servletPath, String queryString) {
		MockHttpServletRequest request = spy(new MockHttpServletRequest("/app", servletPath, null, queryString, new Sessione()));
		doReturn(new StringBuffer("http://localhost/app" + servletPath)).when(request).getRequestURL();
		doReturn(mock(RequestDispatcher.class)).when(request).getRequestDispatcher(anyString());
		return request;
	}

	/** Esegue il tag su una pagina della richiesta e restituisce quanto scritto, "corpo" per il corpo incluso. */
	public static String esegui(Tag tag, ServletRequest request, ServletContext context) throws Exception {
		final StringBuilder uscita = new StringBuilder();
		JspWriter out = mock(JspWriter.class);
		doAnswer(i -> uscita.append((Object) i.getArgument(0))).when(out).print(nullable(String.class));
		doAnswer(i -> uscita.append((Object) i.getArgument(0)).append('\n')).when(out).println(nullable(String.class));
		HttpSession session = ((HttpServletRequest) request).getSession();
		PageContext pagina = mock(PageContext.class);
		when(pagina.getOut()).thenReturn(out);
		when(pagina.getRequest()).thenReturn(request);
		when(pagina.getSession()).thenReturn(session);
		when(pagina.getServletContext()).thenReturn(context);
		tag.setPageContext(pagina);
		if (tag.doStartTag() == Tag.EVAL_BODY_INCLUDE)
			uscita.append("corpo");
		tag.doEndTag();
		return uscita.toString();
	}
}
