/*
 * Calls execute on a BaseDispatchAction subclass directly, with a hand-built ActionMapping whose
 * dispatch parameter is "op" and whose forwards are accedi, ricerca, message and ko.
 * ProdottiAction gives each operation a fixed outcome and has an ACL that denies only "cancella".
 * Each test can then check which forward the base class picked and which request and session
 * attributes it set. The servlet context mock supplies menu labels from menu.properties, which the
 * breadcrumb assertion relies on. The last search form is kept in session under "lastSearch" plus
 * the form's class name, and the "torna" operation and the form's reset read it back.
 */
package it.ixnerex.weblibrary.web.struts;

import static it.ixnerex.weblibrary.web.Richieste.richiesta;
import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import it.ixnerex.weblibrary.BusinessException;
import it.ixnerex.weblibrary.config.Config;
import it.ixnerex.weblibrary.data.BasicPojo;
import it.ixnerex.weblibrary.data.Pagination;
import it.ixnerex.weblibrary.io.ResponseOutData;
import it.ixnerex.weblibrary.security.IAcl;
import it.ixnerex.weblibrary.security.IUtente;
import it.ixnerex.weblibrary.web.messages.ACLMessageBean;
import it.ixnerex.weblibrary.web.messages.MessageBean;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.Collections;

import javax.servlet.ServletContext;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionServlet;
import org.apache.struts.mock.MockHttpServletRequest;
import org.junit.Before;
import org.junit.Test;

public class BaseDispatchActionTest {

	/**
	 * A search form with descrizione as its only real field. Its pojo conversions do nothing here.
	 */
	public static class RicercaProdotti extends BasicSearchForm {
		private String descrizione;
		public String getDescrizione() { return descrizione; }
		public void setDescrizione(String descrizione) { this.descrizione = descrizione; }
		public BasicPojo toPojo(Serializable instance) { return null; }
		public void fromPojo(BasicPojo pojo) { }
	}

	/** Azione di prova: la ricerca trova "vite" e nient'altro, conferma fallisce, cancella e' negata. */
	public static class ProdottiAction extends BaseDispatchAction {
		/**
		 * The hook the default accedi operation calls. The request flag lets the test see that it
		 * ran.
		 */
		public void predisponiAccedi(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
			request.setAttribute("predisposto", true);
		}
		/**
		 * Starts from the pagination the base class builds from mapping, form and request. It
		 * returns one result only for the description "vite" and an empty list otherwise, which
		 * drives the "no record" path.
		 */
		public Pagination eseguiRicerca(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
			Pagination pagina = getPaginationInfo(mapping, form, request);
			pagina.setResults("vite".equals(((RicercaProdotti) form).getDescrizione()) ? Arrays.asList("vite") : Collections.emptyList());
			return pagina;
		}
		/**
		 * Always fails with a business error, which the base class is expected to show on the
		 * accedi page.
		 */
		public ActionForward conferma(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
			throw new BusinessException("Codice duplicato");
		}
		/**
		 * Returns null, and the test expects the base class to resolve that to the "ko" forward.
		 */
		public ActionForward inserisci(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
			return null;
		}
		/**
		 * The ACL below denies this operation, so the tests expect the message forward instead of
		 * ricerca.
		 */
		public ActionForward cancella(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
			return mapping.findForward("ricerca");
		}
		/**
		 * Writes a CSV attachment and returns null, so the forward is "ko". The "binario"
		 * parameter selects two raw bytes with an explicit length. Otherwise the text content is
		 * written with type "T".
		 */
		public ActionForward esporta(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
			ResponseOutData dati = new ResponseOutData();
			dati.setContentType("text/csv");
			dati.setFileName("prodotti.csv");
			dati.setAttachment(true);
			if (request.getParameter("binario") != null) {
				dati.setBinaryContent(new byte[] { 1, 2 });
				dati.setContentLength(2);
			} else {
				dati.setTipo("T");
				dati.setTextContent("P1;vite\n");
			}
			writeToResponse(response, dati);
			return null;
		}
		/**
		 * Ignores user and function: every operation is allowed except "cancella".
		 */
		protected IAcl getAclImpl() {
			return (utente, funzione, operazione) -> !"cancella".equals(operazione);
		}
	}

	private ProdottiAction action;
	private ActionMapping mapping;
	private RicercaProdotti form;
	private HttpServletResponse response;

	@Before
	public void prepara() throws Exception {
		// getServlet().getServletContext() must reach these labels for the breadcrumb to resolve.
		ServletContext context = mock(ServletContext.class);
		when(context.getAttribute("menu_labels")).thenReturn(new Config("target/test-classes/menu.properties"));
		ActionServlet servlet = mock(ActionServlet.class);
		when(servlet.getServletContext()).thenReturn(context);
		action = new ProdottiAction();
		action.setServlet(servlet);
		mapping = new ActionMapping();
		mapping.setPath("/prodotti");
		mapping.setParameter("op");
		// Each forward name maps to /name.jsp without redirect. execute resolves results against
		// these names.
		for (String nome : new String[] { "accedi", "ricerca", "message", "ko" })
			mapping.addForwardConfig(new ActionForward(nome, "/" + nome + ".jsp", false));
		form = new RicercaProdotti();
		response = mock(HttpServletResponse.class);
	}

	/**
	 * A null op leaves the parameter out, which exercises the default operation.
	 */
	private MockHttpServletRequest richiestaOp(String op) {
		MockHttpServletRequest request = richiesta("/prodotti.do", null);
		if (op != null)
			request.addParameter("op", op);
		return request;
	}

	/**
	 * Reduces each outcome to the forward name, which is what the tests compare.
	 */
	private String esegui(HttpServletRequest request) throws Exception {
		return action.execute(mapping, form, request, response).getName();
	}

	@Test
	public void accediPerDefaultConPercorso() throws Exception {
		// With no op the action defaults to accedi. It is expected to drop unrelated session
		// attributes such as altraAzione, keep UTENTE and store the breadcrumb built from the menu
		// labels.
		MockHttpServletRequest request = richiestaOp(null);
		request.getSession().setAttribute("altraAzione", "x");
		IUtente utente = mock(IUtente.class);
		request.getSession().setAttribute("UTENTE", utente);
		assertEquals("accedi", esegui(request));
		assertEquals(true, request.getAttribute("predisposto"));
		assertNull(request.getSession().getAttribute("altraAzione"));
		assertSame(utente, request.getSession().getAttribute("UTENTE"));
		assertEquals("Home > Magazzino > Prodotti", request.getSession().getAttribute("PERCORSO_NAVIGAZIONE"));
		assertEquals("ko", esegui(richiestaOp("inserisci")));
	}

	@Test
	public void erroriMostrati() throws Exception {
		// An ACL denial ends on the message forward, with an ACLMessageBean under errore.
		MockHttpServletRequest request = richiestaOp("cancella");
		assertEquals("message", esegui(request));
		assertTrue(request.getAttribute("errore") instanceof ACLMessageBean);

		// The BusinessException text is shown as the errore message on accedi.
		request = richiestaOp("conferma");
		assertEquals("accedi", esegui(request));
		assertEquals("Codice duplicato", ((MessageBean) request.getAttribute("errore")).getText());

		// An unknown operation ends on message with a generic text beginning "Errore interno.".
		request = richiestaOp("inesistente");
		assertEquals("message", esegui(request));
		assertTrue(((MessageBean) request.getAttribute("errore")).getText().startsWith("Errore interno."));
	}

	@Test
	public void ricercaETorna() throws Exception {
		// Searching page 2 for "vite" puts the list under risultati and a Pagination under
		// pageInfo. That Pagination has page 2 and the mapping path without its slash, and the
		// form is saved in session as the last search.
		MockHttpServletRequest request = richiestaOp("ricerca");
		request.addParameter("pageNumber", "2");
		form.setDescrizione("vite");
		assertEquals("ricerca", esegui(request));
		assertEquals(Arrays.asList("vite"), request.getAttribute("risultati"));
		Pagination pagina = (Pagination) request.getAttribute("pageInfo");
		assertEquals(2, pagina.getPage());
		assertEquals("prodotti", pagina.getAction());
		assertSame(form, request.getSession().getAttribute("lastSearch" + RicercaProdotti.class.getName()));

		// torna copies the saved search into a new form and runs the search again, so results come
		// back.
		MockHttpServletRequest torna = richiestaOp("torna");
		torna.getSession().setAttribute("lastSearch" + RicercaProdotti.class.getName(), form);
		form = new RicercaProdotti();
		assertEquals("ricerca", esegui(torna));
		assertEquals("vite", form.getDescrizione());
		assertNotNull(torna.getAttribute("risultati"));

		// A search with no results sets no risultati attribute and shows "Nessun record trovato."
		// instead.
		request = richiestaOp("ricerca");
		form.setDescrizione("dado");
		assertEquals("ricerca", esegui(request));
		assertNull(request.getAttribute("risultati"));
		assertEquals("Nessun record trovato.", ((MessageBean) request.getAttribute("messaggio")).getText());

		// torna with no saved search falls back to accedi.
		assertEquals("accedi", esegui(richiestaOp("torna")));
	}

	@Test
	public void resetDelFormDiRicerca() {
		// A request with no saved search leaves the form to be reset. Once a last search is in
		// session, reset copies it in and keeps it. Adding rst=S forces the reset and removes the
		// saved search.
		form.reset(mapping, new MockHttpServletRequest());
		assertTrue(form.isFormToBeResetted());
		MockHttpServletRequest request = richiestaOp(null);
		form.reset(mapping, request);
		assertTrue(form.isFormToBeResetted());
		RicercaProdotti ultima = new RicercaProdotti();
		ultima.setDescrizione("vite");
		request.getSession().setAttribute("lastSearch" + RicercaProdotti.class.getName(), ultima);
		form.reset(mapping, request);
		assertFalse(form.isFormToBeResetted());
		assertEquals("vite", form.getDescrizione());
		request.addParameter("rst", "S");
		form.reset(mapping, request);
		assertTrue(form.isFormToBeResetted());
		assertNull(request.getSession().getAttribute("lastSearch" + RicercaProdotti.class.getName()));
	}

	@Test
	public void scritturaNellaRisposta() throws Exception {
		// Text output goes through getWriter. Content type and the attachment header are set, but
		// no content length.
		StringWriter testo = new StringWriter();
		when(response.getWriter()).thenReturn(new PrintWriter(testo));
		assertEquals("ko", esegui(richiestaOp("esporta")));
		assertEquals("P1;vite\n", testo.toString());
		verify(response).setContentType("text/csv");
		verify(response).setHeader("Content-Disposition", "attachment; filename = \"prodotti.csv\"");
		verify(response, never()).setContentLength(anyInt());

		// Binary output goes through getOutputStream one byte at a time and sets the length to the
		// declared 2.
		final ByteArrayOutputStream binario = new ByteArrayOutputStream();
		when(response.getOutputStream()).thenReturn(new ServletOutputStream() {
			public void write(int b) {
				binario.write(b);
			}
		});
		MockHttpServletRequest request = richiestaOp("esporta");
		request.addParameter("binario", "S");
		esegui(request);
		assertArrayEquals(new byte[] { 1, 2 }, binario.toByteArray());
		verify(response).setContentLength(2);
	}
}
