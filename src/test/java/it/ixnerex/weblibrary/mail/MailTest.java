/*
 * Sends mail through Mail against a GreenMail SMTP server started on a free port for each test.
 * The mail.smtp.port system property points Mail at that server and is cleared afterwards. The
 * tests check the recipients, the headers, the HTML content and the error message when the server
 * is down.
 */
package it.ixnerex.weblibrary.mail;

import static org.junit.Assert.*;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

public class MailTest {

	private GreenMail smtp;

	@Before
	public void avvia() {
		// A dynamic port keeps the tests from clashing with another SMTP server on the machine.
		smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
		smtp.start();
		// Mail reaches the test server only through this property, because the host names passed
		// in carry no port.
		System.setProperty("mail.smtp.port", String.valueOf(smtp.getSmtp().getPort()));
	}

	@After
	public void ferma() {
		smtp.stop();
		System.clearProperty("mail.smtp.port");
	}

	@Test
	public void inviaHtmlATuttiIDestinatari() throws Exception {
		MailData dati = new MailData("a@mail.example", "b@mail.example,c@mail.example", "d@mail.example", "Avviso",
				"<html><body>ciao</body></html>");
		dati.setBcc("e@mail.example");
		new Mail("localhost").send(dati);
		MimeMessage[] ricevuti = smtp.getReceivedMessages();
		// GreenMail stores one copy per recipient: two to, one cc and one bcc, giving 4.
		assertEquals(4, ricevuti.length);
		MimeMessage messaggio = ricevuti[0];
		assertEquals("Avviso", messaggio.getSubject());
		assertEquals("a@mail.example", messaggio.getFrom()[0].toString());
		assertEquals(2, messaggio.getRecipients(Message.RecipientType.TO).length);
		// The bcc address gets a copy but does not appear in the message headers.
		assertNull(messaggio.getRecipients(Message.RecipientType.BCC));
		assertTrue(messaggio.getContentType().startsWith("text/html"));
		assertEquals("<html><body>ciao</body></html>", GreenMailUtil.getBody(messaggio));
	}

	@Test
	public void mainInviaAlServerIndicato() throws Exception {
		Mail.main(new String[] { "127.0.0.1" });
		MimeMessage[] ricevuti = smtp.getReceivedMessages();
		assertEquals(2, ricevuti.length);
		assertEquals("test", ricevuti[0].getSubject());
	}

	@Test
	public void erroriDiInvio() throws Exception {
		// Mail built without a host sends nothing and raises no error, so nothing is received.
		new Mail().send(new MailData("a@mail.example", "b@mail.example", null, "x", "y"));
		assertEquals(0, smtp.getReceivedMessages().length);
		// With the server stopped, the send fails with a message that names the recipients, "none"
		// for a missing cc, and the SMTP host.
		smtp.stop();
		try {
			new Mail("localhost", "1000", "1000", "1000").send(new MailData("a@mail.example", "b@mail.example", null, "x", "y"));
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage().startsWith("Errore invio email to=b@mail.example, cc=none tramite SMTP=localhost."));
		}
	}
}
