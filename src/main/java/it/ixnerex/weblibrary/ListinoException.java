/*
 * Checked exception type offering the four standard constructors: none, a message, a cause, and
 * both.
 */
package it.ixnerex.weblibrary;

public class ListinoException extends Exception {

	public ListinoException() {
		super();		
	}

	public ListinoException(String messaggio) {
		super(messaggio);		
	}
	

	public ListinoException(Throwable cause) {
		super(cause);
	}
	
	public ListinoException(String message, Throwable cause) {
		super(message, cause);		
	}	
}
