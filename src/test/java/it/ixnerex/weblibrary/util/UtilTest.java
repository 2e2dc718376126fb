/*
 * Covers Util's request helpers: trimmed and required parameters, attribute fallback and integer
 * parsing. It also covers content types by extension, back and edit links that carry pageNumber,
 * menu paths built from a labels file, validation errors stored on the request, and reading the
 * version from a manifest.
 */
package it.ixnerex.weblibrary.util;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import it.ixnerex.weblibrary.InfrastructureException;
import it.ixnerex.weblibrary.config.Config;
import it.ixnerex.weblibrary.web.messages.MessageBean;

import java.io.ByteArrayInputStream;

import javax.servlet.ServletContext;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.mock.MockHttpServletRequest;
import org.junit.Test;

public class UtilTest {

	@Test
	public void parametri() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.addParameter("nome", " Rossi ");
		request.addParameter("n", "x");
		request.setAttribute("id", 5);
		// Parameter values are returned trimmed.
		assertEquals("Rossi", Util.getParameter(request, "nome"));
		// By default only request parameters are read, so an attribute with the same name gives
		// null.
		assertNull(Util.getParameter(request, "id"));
		// With the last flag true the attribute is used, and its Integer 5 comes back as "5".
		assertEquals("5", Util.getParameter(request, "id", false, true));
		try {
			// The required flag turns a missing parameter into an exception that names it.
			Util.getParameter(request, "assente", true);
			fail();
		} catch (Exception e) {
			assertEquals("Parametro 'assente' richiesto", e.getMessage());
		}
		// A value that is not a number gives -1 instead of an exception.
		assertEquals(-1, Util.getIntParameter(request, "n"));
	}

	@Test
	public void tipiDiContenuto() {
		assertEquals("application/pdf", Util.getContentType("pdf"));
		// The extension is matched regardless of case.
		assertEquals("image/tiff", Util.getContentType("TIFF"));
		// Unknown extensions fall back to text/plain.
		assertEquals("text/plain", Util.getContentType("001"));
		assertEquals("text/plain", Util.getContentType("xyz"));
	}

	@Test
	public void linkDiRitornoEModifica() {
		MockHttpServletRequest request = new MockHttpServletRequest();
		// With no pageNumber parameter and no back action the link is empty.
		assertEquals("", Util.preparaBackLink(request));
		assertEquals("backAction=listUtenti", Util.preparaBackLink(request, "listUtenti"));
		request.addParameter("pageNumber", "3");
		// A null action is left out, and only the page number is carried.
		assertEquals("pageNumber=3", Util.preparaBackLink(request, null));
		assertEquals("pageNumber=3&backAction=listUtenti", Util.preparaBackLink(request, "listUtenti"));
		// The boolean decides whether the current pageNumber is appended after the id.
		assertEquals("editUtente.do?op=accedi&param_id=5&pageNumber=3", Util.editLink("editUtente", 5, true, request));
		assertEquals("editUtente.do?op=accedi&param_id=5", Util.editLink("editUtente", 5, false, request));
		assertEquals("editUtente.do?op=accedi&param_id=5&pageNumber=3&backAction=x",
				Util.editLink("editUtente", 5, true, request, "x"));
	}

	@Test
	public void percorso() throws Exception {
		Config labels = new Config("target/test-classes/menu.properties");
		MockHttpServletRequest request = new MockHttpServletRequest();
		// The list and edit keys for Utenti give the same label. Keys with no label, such as
		// ruoli, appear in the path as they are.
		assertEquals("Home", Util.getPercorso("home", labels, request));
		assertEquals("Home > Utenti", Util.getPercorso("listUtenti", labels, request));
		assertEquals("Home > Utenti", Util.getPercorso("editUtenti", labels, request));
		assertEquals("Home > editRuoli", Util.getPercorso("editRuoli", labels, request));
		assertEquals("Home > ruoli", Util.getPercorso("ruoli", labels, request));
	}

	@Test
	public void erroriDiValidazione() {
		MockHttpServletRequest request = new MockHttpServletRequest();
		// A blank message yields no errors and stores no "errore" attribute.
		assertTrue(Util.validationErrors(request, " ").isEmpty());
		assertNull(request.getAttribute("errore"));
		ActionErrors errori = Util.validationErrors(request, "Campo obbligatorio");
		assertEquals(1, errori.size());
		MessageBean bean = (MessageBean) request.getAttribute("errore");
		assertEquals("Campo obbligatorio", bean.getText());
		// The stored MessageBean holds the text with its link hidden.
		assertTrue(bean.isHideLink());
	}

	@Test
	public void versioneDalManifest() throws Exception {
		ServletContext context = mock(ServletContext.class);
		// The mocked context returns a manifest only for this exact path.
		when(context.getResourceAsStream("/META-INF/MANIFEST.MF")).thenReturn(
				new ByteArrayInputStream("Manifest-Version: 1.0\nImplementation-Version: 2.3\n".getBytes()));
		assertEquals("2.3", Util.getAppVersion(context, "/META-INF/MANIFEST.MF"));
		try {
			// Any other path yields no manifest, which is reported as an InfrastructureException.
			Util.getAppVersion(context, "/assente");
			fail();
		} catch (InfrastructureException e) {
			assertEquals("Cannot read version number from MANIFEST.MF", e.getMessage());
		}
	}
}
