/*
 * Sends one HTML email through the SMTP host held by this instance. The constructors and setters
 * store the host and the timeout values as strings, with each default timeout being "20000". send
 * copies the host and two of the timeouts into the JVM-wide system properties, builds a
 * MimeMessage from the MailData fields, connects a transport and sends. It closes the transport in
 * a finally block. Any failure is logged and rethrown as a plain Exception.
 */
package it.ixnerex.weblibrary.mail;

import it.ixnerex.weblibrary.util.StringUtil;

import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.log4j.Logger;

public class Mail {
	
	/**
	 * One logger shared by every instance; it logs both successful sends and failures.
	 */
	protected static Logger logger = Logger.getLogger("it.ixnerex.weblibrary.mail");
	
	private String smtpServer;
	private String connectionPoolTimeout;
	private String connectionTimeout;
	private String timeout;
	
	/**
	 * No server is set here, so send returns without doing anything until setSmtpServer is called.
	 */
	public Mail(){
		connectionPoolTimeout   =   "20000";
		connectionTimeout       =   "20000";
		timeout                 =   "20000";
	}
	
	public Mail(String smtpServer){
		this.smtpServer=smtpServer;
		connectionPoolTimeout=          "20000";
		connectionTimeout=                      "20000";
		timeout=                                        "20000";
	}
			
	/**
	 * The values are stored unchecked; a null timeout makes setProperty in send throw a
	 * NullPointerException, which the catch block then rethrows.
	 */
	public Mail(String smtpServer,String connectionPoolTimeout,String connectionTimeout,String timeout){
		this.smtpServer=smtpServer;
		this.connectionPoolTimeout=connectionPoolTimeout;
		this.connectionTimeout=connectionTimeout;
		this.timeout=timeout;
	}
		
		
		
	public String getSmtpServer() {
		return smtpServer;
	}

	public void setSmtpServer(String smtpServer) {
		this.smtpServer = smtpServer;
	}

	public String getConnectionPoolTimeout() {
		return connectionPoolTimeout;
	}

	public void setConnectionPoolTimeout(String connectionPoolTimeout) {
		this.connectionPoolTimeout = connectionPoolTimeout;
	}

	public String getConnectionTimeout() {
		return connectionTimeout;
	}

	public void setConnectionTimeout(String connectionTimeout) {
		this.connectionTimeout = connectionTimeout;
	}

	public String getTimeout() {
		return timeout;
	}

	public void setTimeout(String timeout) {
		this.timeout = timeout;
	}

	public void send(MailData mailData) throws Exception {
	    
		try{
			// System.getProperties() is the JVM's own property set, so these entries stay in place
			// for other code after send returns. A null, empty or whitespace-only server makes the
			// next line return with no error and no log.
			Properties props = System.getProperties();
			// verifico che lo smtp sia configurato
			if (StringUtil.isEmpty(smtpServer)) return;
			props.put("mail.smtp.host", smtpServer);
			props.setProperty("mail.smtp.connectiontimeout",connectionTimeout);
			props.setProperty("mail.smtp.timeout",timeout);
			props.setProperty("mail.transport.protocol", "smtp");
			
			// getDefaultInstance returns one session shared across the JVM, created on its first
			// call.
			Session session = Session.getDefaultInstance(props, null);
			Transport transport = session.getTransport();
			Message msg = new MimeMessage(session);
			
			msg.setFrom(new InternetAddress(mailData.getFrom()));
			// Non-strict parsing of a comma-separated recipient list; Cc and Bcc are set only when
			// their getters return non-null.
			msg.setRecipients(Message.RecipientType.TO,InternetAddress.parse(mailData.getTo(), false));
			if (mailData.getCc()!=null)
				msg.setRecipients(Message.RecipientType.CC,InternetAddress.parse(mailData.getCc(), false));
			if (mailData.getBcc()!=null)
				msg.setRecipients(Message.RecipientType.BCC,InternetAddress.parse(mailData.getBcc(), false));
			msg.setSubject(mailData.getSubject());
			msg.setContent(mailData.getBody(), "text/html");
			msg.setSentDate(new Date());
			// The static Transport.send below opens its own connection for the message, and the
			// finally block closes this transport whether that send succeeds or fails.
			transport.connect();
			try {
				Transport.send(msg);
			
				logger.info("Inviata email to="+mailData.getTo()+", cc="+((mailData.getCc()==null) ? "none" : mailData.getCc())+" con subject =  "+mailData.getSubject());
			} finally {
				transport.close();
			}
			
		}catch (Exception ex) {
			// Only the original message text is carried into the new exception, together with the
			// To and Cc addresses and the server.
			logger.error("Errore invio email to="+mailData.getTo()+", cc="+((mailData.getCc()==null) ? "none" : mailData.getCc())+" tramite SMTP="+this.smtpServer,ex);
			ex.printStackTrace();
			throw new Exception("Errore invio email to="+mailData.getTo()+", cc="+((mailData.getCc()==null) ? "none" : mailData.getCc())+" tramite SMTP="+this.smtpServer+". "+ex.getMessage());
		}
	}
	
	//test
	public static void main(String[] args) {
		// Manual test run: the first argument overrides the server and all timeouts are 1000.
		Mail mail=new Mail();
		mail.setSmtpServer(args.length > 0 ? args[0] : "192.168.1.78");
		mail.setConnectionPoolTimeout("1000");
		mail.setConnectionTimeout("1000");
		mail.setTimeout("1000");
		try {
			mail.send(new MailData("mittente@mail.example", "destinatario@mail.example" ,"copia@mail.example", "test", "<html><body>ciao!</body></html>"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
