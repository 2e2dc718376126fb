/*
 * Declares a three-step single sign-on flow. ISSOData extracted from an HTTP request feeds
 * performLogin, and the IUtente that performLogin returns is passed to generateToken.
 */
package it.ixnerex.weblibrary.sso;

import it.ixnerex.weblibrary.BusinessException;
import it.ixnerex.weblibrary.security.AuthenticationException;
import it.ixnerex.weblibrary.security.IUtente;

import javax.servlet.http.HttpServletRequest;

public interface IBaseSSOHelper {
	public ISSOData extractData(HttpServletRequest request) throws BusinessException;
	public IUtente performLogin(ISSOData ssoData) throws AuthenticationException;
	public String generateToken(IUtente authenticatedUser) throws BusinessException;
}
