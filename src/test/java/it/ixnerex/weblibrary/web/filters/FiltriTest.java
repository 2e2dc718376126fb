/*
 * Runs each web filter on one request: the filter is initialised with a mocked FilterConfig, and
 * the test then checks what reached the mocked FilterChain and HttpServletResponse. The nested Sso
 * and Pwd classes are plug-ins, named by class through init parameters, and their fixed rules
 * decide which user ids succeed. A test shares one chain mock and one response mock across all its
 * filter calls, so verify counts add up within the test. Several tests end with
 * verifyNoMoreInteractions on the chain to prove that no other request got through. A logged-in
 * request carries a mocked IUtente under the UTENTE session attribute.
 */
package it.ixnerex.weblibrary.web.filters;

import static it.ixnerex.weblibrary.web.Richieste.richiesta;
import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import it.ixnerex.weblibrary.BusinessException;
import it.ixnerex.weblibrary.data.HibernateSessionFactory;
import it.ixnerex.weblibrary.data.Prodotto;
import it.ixnerex.weblibrary.pwdChange.IBasePwdChangeHelper;
import it.ixnerex.weblibrary.security.AuthenticationException;
import it.ixnerex.weblibrary.security.IUtente;
import it.ixnerex.weblibrary.sso.IBaseSSOHelper;
import it.ixnerex.weblibrary.sso.ISSOData;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.mock.MockHttpServletRequest;
import org.hibernate.Session;
import org.junit.Before;
import org.junit.Test;

public class FiltriTest {

	/** Single sign-on di prova: conosce solo l'utente "mario". */
	public static class Sso implements IBaseSSOHelper {
		/**
		 * Reads the "utente" request parameter. No parameter gives null data, "rotto" fails at
		 * once with a BusinessException, and any other name is wrapped as SSO data.
		 */
		public ISSOData extractData(HttpServletRequest request) throws BusinessException {
			final String nome = request.getParameter("utente");
			if ("rotto".equals(nome))
				throw new BusinessException("richiesta non valida");
			// The anonymous ISSOData carries the name only through toString, and performLogin
			// reads it back from there.
			return nome == null ? null : new ISSOData() {
				public String toString() {
					return nome;
				}
			};
		}
		/**
		 * Only the single name that is checked here yields a user. Any other name, such as
		 * "ignoto" in singleSignOn, gets past extraction but fails here with
		 * AuthenticationException.
		 */
		public IUtente performLogin(ISSOData dati) throws AuthenticationException {
			if (!"mario".equals(dati.toString()))
				throw new AuthenticationException("utente sconosciuto");
			return utente("mario");
		}
		/**
		 * Token generation is not exercised, so it returns null.
		 */
		public String generateToken(IUtente utente) {
			return null;
		}
	}

	/** Password scaduta per "scaduto", troppi tentativi per "bloccato". */
	public static class Pwd implements IBasePwdChangeHelper {
		public boolean pwdScaduta(IUtente utente) {
			return "scaduto".equals(utente.getId());
		}
		public boolean numTrySuperate(IUtente utente) {
			return "bloccato".equals(utente.getId());
		}
	}

	/**
	 * Both getId and getNomeVisualizzato return the given string. The Pwd rules and the SSO
	 * session assertion both key off getId.
	 */
	private static IUtente utente(String id) {
		IUtente utente = mock(IUtente.class);
		when(utente.getId()).thenReturn(id);
		when(utente.getNomeVisualizzato()).thenReturn(id);
		return utente;
	}

	/**
	 * prepara recreates these mocks before every test, so each test's counts start from zero.
	 */
	private FilterChain chain;
	private HttpServletResponse response;

	@Before
	public void prepara() {
		chain = mock(FilterChain.class);
		response = mock(HttpServletResponse.class);
	}

	/**
	 * Builds a fresh config mock that answers only the given init parameter name, so a null class
	 * makes that parameter read as null. init runs before doFilter, in the same order a container
	 * uses.
	 */
	private void filtra(Filter filtro, String parametro, String classe, HttpServletRequest request) throws Exception {
		FilterConfig config = mock(FilterConfig.class);
		when(config.getInitParameter(parametro)).thenReturn(classe);
		filtro.init(config);
		filtro.doFilter(request, response, chain);
	}

	/**
	 * Builds a request with no query string whose session already holds a mocked user with the
	 * given id.
	 */
	private MockHttpServletRequest conUtente(String servletPath, String id) {
		MockHttpServletRequest request = richiesta(servletPath, null);
		request.getSession().setAttribute("UTENTE", utente(id));
		return request;
	}

	@Test
	public void autenticazione() throws Exception {
		// A logged-in request to an action goes straight on to the chain.
		MockHttpServletRequest request = conUtente("/prodotti.do", "mario");
		filtra(new AuthenticationFilter(), "sso.helper.class", null, request);
		verify(chain).doFilter(request, response);

		// An anonymous JSP request is redirected to start.do. This is the first of the two such
		// redirects counted at the end.
		filtra(new AuthenticationFilter(), "sso.helper.class", null, richiesta("/home.jsp", null));
		verify(response).sendRedirect("start.do");

		// An anonymous action request is forwarded, not redirected. The action name without slash
		// or ".do" ("/prodotti.do" becomes "prodotti") and the raw query string are expected in
		// the session under url and params.
		request = richiesta("/prodotti.do", "op=ricerca&pageNumber=2");
		filtra(new AuthenticationFilter(), "sso.helper.class", null, request);
		verify(request.getRequestDispatcher("start.do")).forward(request, response);
		assertEquals("prodotti", request.getSession().getAttribute("url"));
		assertEquals("op=ricerca&pageNumber=2", request.getSession().getAttribute("params"));

		// These three paths are expected to pass without a logged-in user.
		for (String libero : new String[] { "/login.do", "/start.do", "/ssoError.jsp" }) {
			request = richiesta(libero, null);
			filtra(new AuthenticationFilter(), "sso.helper.class", null, request);
			verify(chain).doFilter(request, response);
		}
		// setPathElements takes context path, servlet path, path info and query string. A servlet
		// path that is not a free page still needs login, even when its path info is "/login", so
		// this makes the second redirect.
		request = richiesta("/report", null);
		request.setPathElements("/app", "/report", "/login", null);
		filtra(new AuthenticationFilter(), "sso.helper.class", null, request);
		verify(response, times(2)).sendRedirect("start.do");
		// The chain saw only the four requests verified above: one logged-in request and three
		// free paths.
		verifyNoMoreInteractions(chain);
	}

	@Test
	public void erroriPassatiAlContainer() throws Exception {
		// Every chain call now throws. Both filters must let the ServletException reach the caller
		// with its text still in the message.
		doThrow(new ServletException("pagina rotta")).when(chain).doFilter(any(), any());
		for (Filter filtro : new Filter[] { new AuthenticationFilter(), new SecurityFilter() }) {
			try {
				filtra(filtro, "sso.helper.class", null, conUtente("/prodotti.do", "mario"));
				fail();
			} catch (ServletException e) {
				assertTrue(e.getMessage().contains("pagina rotta"));
			}
		}
		// With a helper class that cannot be loaded, the filter call is expected to fail with this
		// message instead of letting the request through.
		try {
			filtra(new AuthenticationFilter(), "sso.helper.class", "it.ixnerex.Assente", richiesta("/prodotti.do", null));
			fail();
		} catch (ServletException e) {
			assertTrue(e.getMessage().contains("Single Sign On configurato, ma inizializzato con errori"));
		}
	}

	@Test
	public void singleSignOn() throws Exception {
		// An anonymous request that carries the SSO parameter is expected to be logged in through
		// Sso, have the user stored in session and continue down the chain.
		MockHttpServletRequest request = richiesta("/prodotti.do", null);
		request.addParameter("utente", "mario");
		filtra(new AuthenticationFilter(), "sso.helper.class", Sso.class.getName(), request);
		assertEquals("mario", ((IUtente) request.getSession().getAttribute("UTENTE")).getId());
		verify(chain).doFilter(request, response);

		// Without the parameter, extractData returns null and normal anonymous handling applies:
		// the JSP is redirected to start.do.
		filtra(new AuthenticationFilter(), "sso.helper.class", Sso.class.getName(), richiesta("/home.jsp", null));
		verify(response).sendRedirect("start.do");

		// "ignoto" fails in performLogin and "rotto" fails earlier in extractData. Both leave no
		// user in session and redirect to ssoError.jsp, hence times(2).
		for (String nome : new String[] { "ignoto", "rotto" }) {
			request = richiesta("/prodotti.do", null);
			request.addParameter("utente", nome);
			filtra(new AuthenticationFilter(), "sso.helper.class", Sso.class.getName(), request);
			assertNull(request.getSession().getAttribute("UTENTE"));
		}
		verify(response, times(2)).sendRedirect("ssoError.jsp");
		verifyNoMoreInteractions(chain);
	}

	@Test
	public void cambioPassword() throws Exception {
		// A valid password sets the Boolean pwd_ok in session and the request continues.
		MockHttpServletRequest request = conUtente("/prodotti.do", "mario");
		filtra(new PwdChangeFilter(), "pwdChange.helper.class", Pwd.class.getName(), request);
		assertEquals(true, request.getSession().getAttribute("pwd_ok"));
		verify(chain).doFilter(request, response);

		// An expired password forwards action requests to pwdChangeBefore.do, sets pwd_scaduta and
		// leaves pwd_ok unset.
		request = conUtente("/prodotti.do", "scaduto");
		filtra(new PwdChangeFilter(), "pwdChange.helper.class", Pwd.class.getName(), request);
		verify(request.getRequestDispatcher("pwdChangeBefore.do")).forward(request, response);
		assertEquals(true, request.getSession().getAttribute("pwd_scaduta"));
		assertNull(request.getSession().getAttribute("pwd_ok"));
		// For the same user a JSP request is redirected rather than forwarded.
		filtra(new PwdChangeFilter(), "pwdChange.helper.class", Pwd.class.getName(), conUtente("/home.jsp", "scaduto"));
		verify(response).sendRedirect("pwdChangeBefore.do");
		// The password-change page itself still reaches the chain while the password is expired.
		request = conUtente("/pwdChangeBefore.do", "scaduto");
		filtra(new PwdChangeFilter(), "pwdChange.helper.class", Pwd.class.getName(), request);
		verify(chain).doFilter(request, response);

		// Too many attempts removes the user from the session, sets pwd_num_try_superate and
		// redirects to start.do.
		request = conUtente("/prodotti.do", "bloccato");
		filtra(new PwdChangeFilter(), "pwdChange.helper.class", Pwd.class.getName(), request);
		assertNull(request.getSession().getAttribute("UTENTE"));
		assertEquals(true, request.getSession().getAttribute("pwd_num_try_superate"));
		verify(response).sendRedirect("start.do");

		// With no helper class configured, even a user with a valid password is sent to login.do.
		filtra(new PwdChangeFilter(), "pwdChange.helper.class", null, conUtente("/prodotti.do", "mario"));
		verify(response).sendRedirect("login.do");
		verifyNoMoreInteractions(chain);
	}

	@Test
	public void sicurezza() throws Exception {
		// A percent-encoded space and a bare "<" followed by a space in a parameter are both
		// accepted, as is an empty request. That gives the two chain calls below.
		MockHttpServletRequest request = richiesta("/prodotti.do", "a=1&b=x%20y");
		request.addParameter("descrizione", "vite a < 5 mm");
		filtra(new SecurityFilter(), null, null, request);
		request = richiesta("/prodotti.do", null);
		filtra(new SecurityFilter(), null, null, request);
		verify(chain, times(2)).doFilter(any(), any());

		// An encoded script tag, a javascript: URL and an encoded HTML comment in the query string
		// are each rejected.
		for (String query : new String[] { "q=%3Cscript%3Ealert(1)%3C%2Fscript%3E", "url=javascript:alert(1)",
				"q=%3C!--%20x%20--%3E" })
			filtra(new SecurityFilter(), null, null, richiesta("/prodotti.do", query));
		// Markup with an event attribute in an ordinary parameter is rejected too, which brings
		// the total to four redirects to securityMessage.jsp.
		request = richiesta("/prodotti.do", null);
		request.addParameter("descrizione", "<b onmouseover=alert(1)>vite</b>");
		filtra(new SecurityFilter(), null, null, request);
		verify(response, times(4)).sendRedirect("securityMessage.jsp");
		verifyNoMoreInteractions(chain);
	}

	@Test
	public void hibernate() throws Exception {
		Prodotto.carica();
		// A one-element array lets the lambda hand back the session it used, since a lambda can
		// capture only effectively final locals.
		final Session[] sessione = new Session[1];
		// The chain stands in for a page that opens a transaction and saves a product through the
		// session factory.
		doAnswer(i -> {
			HibernateSessionFactory.beginTransaction();
			sessione[0] = HibernateSessionFactory.getSession();
			sessione[0].save(new Prodotto("H1", "dal filtro"));
			return null;
		}).when(chain).doFilter(any(), any());
		filtra(new HibernateFilter(), null, null, richiesta("/prodotti.do", null));
		// Once the filter returns, the page's session must be closed and its save committed, so a
		// new session finds exactly one H1 row.
		assertFalse(sessione[0].isOpen());
		Session nuova = HibernateSessionFactory.getSession();
		assertEquals(1, nuova.createQuery("from Prodotto where codice = 'H1'").list().size());
		// Closes the session opened for checking so the second scenario starts from a new one.
		HibernateSessionFactory.closeSession();

		// This page saves and then throws. The filter must rethrow the same exception, close the
		// session and leave H2 uncommitted, so the later query finds no rows.
		doAnswer(i -> {
			HibernateSessionFactory.beginTransaction();
			sessione[0] = HibernateSessionFactory.getSession();
			sessione[0].save(new Prodotto("H2", "pagina non mostrata"));
			throw new ServletException("pagina rotta");
		}).when(chain).doFilter(any(), any());
		try {
			filtra(new HibernateFilter(), null, null, richiesta("/prodotti.do", null));
			fail();
		} catch (ServletException e) {
			assertEquals("pagina rotta", e.getMessage());
		}
		assertFalse(sessione[0].isOpen());
		nuova = HibernateSessionFactory.getSession();
		assertTrue(nuova.createQuery("from Prodotto where codice = 'H2'").list().isEmpty());
		HibernateSessionFactory.closeSession();
	}
}
