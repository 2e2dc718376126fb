package it.ixnerex.weblibrary.mail;

/**
 * Bean dei dati di una email: mittente, destinatari (separati da virgola), oggetto e corpo HTML.
 */
public class MailData {

	private String from;
	private String to;
	private String cc;
	private String bcc;
	private String subject;
	private String body;

	public MailData(String from, String to, String cc, String subject, String body) {
		this.from = from;
		this.to = to;
		this.cc = cc;
		this.subject = subject;
		this.body = body;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public String getCc() {
		return cc;
	}

	public String getBcc() {
		return bcc;
	}

	public void setBcc(String bcc) {
		this.bcc = bcc;
	}

	public String getSubject() {
		return subject;
	}

	public String getBody() {
		return body;
	}
}
