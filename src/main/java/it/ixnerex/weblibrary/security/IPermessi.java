/*
 * Pairs a function name with a boolean check for each command string.
 */
package it.ixnerex.weblibrary.security;

public interface IPermessi {

	String getFunzione();

	boolean isAbilitato(String comando);
	
}
