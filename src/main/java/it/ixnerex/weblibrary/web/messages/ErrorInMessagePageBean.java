/*
 * Error message bean that sets both the back link and hideLink; the one-argument form passes an
 * empty title.
 */
package it.ixnerex.weblibrary.web.messages;

public class ErrorInMessagePageBean extends MessageBean {

	public ErrorInMessagePageBean(String text, String title) {
		super(text,title,false,true,false,false,true);
	}
	
	public ErrorInMessagePageBean(String text) {
		this(text, "");
	}
	
}
