package it.ixnerex.weblibrary.web.filters;

import it.ixnerex.weblibrary.InfrastructureException;
import it.ixnerex.weblibrary.constants.Http;
import it.ixnerex.weblibrary.security.AuthenticationException;
import it.ixnerex.weblibrary.security.IUtente;
import it.ixnerex.weblibrary.sso.IBaseSSOHelper;
import it.ixnerex.weblibrary.sso.ISSOData;
import it.ixnerex.weblibrary.util.Util;
import it.ixnerex.weblibrary.web.filters.helpers.LoginFilterHelper;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.log4j.MDC;

/**
 * Filtro di autenticazione che controlla che l'utente
 * abbia fatto la login, altrimenti lo deve reindirizzare
 * alla pagina di ingresso.
 * Classe finale.
 */
public final class AuthenticationFilter implements Filter
{
	/**
	 * Pubblicazione del logger
	 */
	protected static Logger logger = Logger.getLogger("it.ixnerex.weblibrary.web.filters.AuthenticationFilter");
	/**
	 * Riferimento alla configurazione del servlet, conterrà
	 * i dati come context, path, parametri di init.
	 */
    private FilterConfig config = null;


    /**
     * Metodo chiamato ogni volta che viene caricato un'oggetto Filter.
     * Ha come argomento un oggetto FilterConfig che dovrebbe essere 
     * salvato in una variabile di classe per l'usi futuro.
     * 
     * @param filterConfig object che viene passato dal Container che punta
     * 						ai valori di configurazione della Servlet
     * @throws ServletException eccezione generica
     */
    public void init(FilterConfig filterConfig) throws ServletException
    {
    	this.config = filterConfig;
	    logger.debug("Inizializing Authentication Filter");
    }

    
    /**
     * Utilizzato quando il Filter viene dismesso dal container.
     * Il riferimento alla configurazione viene messo a null.
     */
    public void destroy()
    {
    	this.config = null;
        logger.debug("Destroying Authentication Filter");
    }

    
    /**
     * Ogni volta che una richiesta HTTP matcha con l'URL al quale il filter è
     * agganciato.
     * 
     * @param req richiesta
     * @param res risposta
     * @param chain catena dei filtri
     * @throws ServletException eccezione generica
     * @throws IOException eccezione di input/output
     * 
     */
    public void doFilter(final ServletRequest req, final ServletResponse res,
							final FilterChain chain) throws IOException, ServletException
    {
    	try
        {
    		HttpServletRequest request = (HttpServletRequest) req;
    		HttpServletResponse response = (HttpServletResponse) res;
    		
    		MDC.put("threadId", Long.toString(Thread.currentThread().getId()));
    	    logger.debug("Calling Authetication Filter for URI " + request.getRequestURI() + " ...");

            if (LoginFilterHelper.requestedURINeedsToBeFiltered(request))
            {
            	boolean redirectToLogin = false;

            	IUtente utente = null;

    			try { utente = Util.getUtente(request); 
    			MDC.put("userName", utente.getNomeVisualizzato());
                } catch (Exception e) {}

            	if (utente != null)
    			{
    				redirectToLogin = false;
    			}
    			else
    			{
    				ISSOData ssoData = null;
    				IBaseSSOHelper ssoHelper;
    				IUtente utenteAutenticato;
    				
    				String	ssoHelperClassName = config.getInitParameter("sso.helper.class");
    				if (ssoHelperClassName != null)
    				{
    					//viene inizializzata la classe helper di autenticazione SSO
    					try {
    						ssoHelper = (IBaseSSOHelper) Class.forName(ssoHelperClassName).newInstance();
    					} catch (Exception e) {
    						throw new InfrastructureException("Single Sign On configurato, ma inizializzato" +
    								" con errori. Classe SSO=" + ssoHelperClassName + ". Errore: " + e.getMessage());
    					}
    					
            			try
            			{
            				ssoData = ssoHelper.extractData(request);
            			} 
            			catch (Exception e) 
            			{
            				logger.error( e.getMessage());
							response.sendRedirect("ssoError.jsp");
							return;
            			}

            			if (ssoData == null)
            				redirectToLogin = true;
            			else
            			{
            				try 
            				{
            					utenteAutenticato = ssoHelper.performLogin(ssoData);
                				request.getSession().setAttribute(Http.UTENTE,utenteAutenticato);
                				redirectToLogin = false;
            				}
            				catch (AuthenticationException ae)
            				{
                				logger.error(ae.getMessage());
        						response.sendRedirect("ssoError.jsp");
        						return;
            				}
            			}
    				}
    				else
    				{
    					// nessun Single Sign On configurato: l'utente deve fare la login
    					redirectToLogin = true;
    				}
    			}
            	
    			if (redirectToLogin)
    			{
                	// l'utente deve essere autenticato
                    if(LoginFilterHelper.isAction(request))
                    	LoginFilterHelper.SmartRedirect(request, response, "start.do");
                    else
                    	response.sendRedirect("start.do");
                }
            	else
    				chain.doFilter(req, res);
            }
            else
            {
            	//lasciare passare a prescindere: chiamo il successivo filtro nella catena
                chain.doFilter(req, res);
            }
            
            logger.debug("End Calling Authentication Filter");
        }
    	catch (Exception e)
        {
    		logger.error("ERROR calling Authentication Filter. " + e.getMessage());
    		throw new ServletException(e);
        }
    }
}
