/*
 * Tests ApplicationHelper's static state through mock requests and sessions. The tests cover error
 * and message beans kept in request attributes, the confirmation flag and function name,
 * permission checks through the registered ACL, and renaming of the attribute names. The ACL and
 * the names are static, so they are reset after every test so that none leaks into the next.
 */
package it.ixnerex.weblibrary;

import static org.junit.Assert.*;

import it.ixnerex.weblibrary.security.AclException;
import it.ixnerex.weblibrary.security.IAcl;
import it.ixnerex.weblibrary.security.IUtente;
import it.ixnerex.weblibrary.web.messages.MessageBean;

import java.util.HashMap;

import org.apache.struts.mock.MockHttpServletRequest;
import org.apache.struts.mock.MockHttpSession;
import org.junit.After;
import org.junit.Test;

public class ApplicationHelperTest {

	@After
	public void ripristina() {
		// The reset is needed because permessi registers an ACL and rinominaParametri renames the
		// attributes.
		ApplicationHelper.setAcl(null);
		ApplicationHelper.initHttpParams(new HashMap<String, String>());
	}

	@Test
	public void messaggi() {
		MockHttpServletRequest request = new MockHttpServletRequest();
		ApplicationHelper.saveErrorsCustom(request, "primo");
		ApplicationHelper.saveMessagesCustom(request, "info");
		// Adding with true turns the existing error into a multi-row one: it still reads primo and
		// now holds two rows, while info stays separately under messaggio.
		ApplicationHelper.addMessagesCustom(request, new MessageBean("secondo"), true);
		MessageBean errore = (MessageBean) request.getAttribute("errore");
		assertEquals("primo", errore.getText());
		assertEquals(2, errore.getMultiRowText().size());
		assertTrue(errore.isMultiRow());
		assertEquals("info", ((MessageBean) request.getAttribute("messaggio")).getText());
		// A fresh saveErrorsCustom replaces the multi-row error with a single-row one.
		ApplicationHelper.saveErrorsCustom(request, "nuovo");
		assertFalse(((MessageBean) request.getAttribute("errore")).isMultiRow());
	}

	@Test
	public void conferma() {
		MockHttpServletRequest request = new MockHttpServletRequest();
		assertFalse(ApplicationHelper.existsConfirmationMessage(request));
		assertNull(ApplicationHelper.existsConfirmationFunction(request));
		ApplicationHelper.setConfirmationMessage(request);
		ApplicationHelper.setConfirmationFunction(request, "cancella");
		assertTrue(ApplicationHelper.existsConfirmationMessage(request));
		assertEquals("cancella", ApplicationHelper.existsConfirmationFunction(request));
	}

	@Test
	public void permessi() {
		MockHttpSession session = new MockHttpSession();
		// With no ACL registered, the check answers false instead of throwing.
		assertFalse(ApplicationHelper.checkPermission("utenti", null, session));
		ApplicationHelper.setAcl(new IAcl() {
			public boolean checkPermission(IUtente utente, String funzione, String operazione) throws AclException {
				if ("rotta".equals(funzione))
					throw new AclException("acl non disponibile");
				return "utenti".equals(funzione);
			}
		});
		assertTrue(ApplicationHelper.checkPermission("utenti", "accedi", session));
		assertFalse(ApplicationHelper.checkPermission("ruoli", "accedi", session));
		// An AclException raised inside the ACL also yields false, just as an unknown function
		// does.
		assertFalse(ApplicationHelper.checkPermission("rotta", "accedi", session));
	}

	@Test
	public void rinominaParametri() {
		ApplicationHelper.initHttpParams(null);
		assertEquals("UTENTE", ApplicationHelper.UTENTE);
		HashMap<String, String> nomi = new HashMap<String, String>();
		nomi.put("UTENTE", "user");
		nomi.put("errore", "error");
		ApplicationHelper.initHttpParams(nomi);
		// Only the names present in the map change: UTENTE becomes user and errore becomes error,
		// while messaggio keeps its default.
		assertEquals("user", ApplicationHelper.UTENTE);
		assertEquals("error", ApplicationHelper.ERRORE);
		assertEquals("messaggio", ApplicationHelper.MESSAGGIO);
		MockHttpServletRequest request = new MockHttpServletRequest();
		ApplicationHelper.saveErrorsCustom(request, "x");
		// saveErrorsCustom then stores the error under the renamed key.
		assertNotNull(request.getAttribute("error"));
	}
}
