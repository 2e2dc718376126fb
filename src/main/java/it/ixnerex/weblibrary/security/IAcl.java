/*
 * Declares a boolean check of a user against functionality and permission strings, throwing
 * AclException.
 */
package it.ixnerex.weblibrary.security;

public interface IAcl {
	boolean checkPermission(IUtente utente, String functionality, String permission)throws AclException;
}
