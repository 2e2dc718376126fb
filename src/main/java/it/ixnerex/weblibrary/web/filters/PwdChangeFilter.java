package it.ixnerex.weblibrary.web.filters;

import it.ixnerex.weblibrary.constants.Http;
import it.ixnerex.weblibrary.pwdChange.IBasePwdChangeHelper;
import it.ixnerex.weblibrary.security.IUtente;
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

/**
 * Filtro di PasswordChange che quindi controlla che siano verificate
 * le condizioni per il cambio password e in caso forza il redirect.
 * <p>
 * Classe finale.
 */
public final class PwdChangeFilter implements Filter
{
	/**
	 * Pubblicazione del logger di default
	 */
	protected static Logger logger = Logger.getLogger("it.ixnerex.weblibrary.web.filters.PwdChangeFilter");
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
	    logger.debug("Inizializing PwdChange Filter");
    }

    
    /**
     * Utilizzato quando il Filter viene dismesso dal container.
     * Il riferimento alla configurazione viene messo a null.
     */
    public void destroy()
    {
    	this.config = null;
        logger.debug("Destroying PwdChange Filter");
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
		HttpServletRequest request = (HttpServletRequest) req;
		HttpServletResponse response = (HttpServletResponse) res;
	
    	try
        {
    	    logger.debug("Calling PwdChange Filter for URI " + request.getRequestURI() + " ...");

            if (!LoginFilterHelper.requestedURINeedsToBeFiltered(request))
            {
                chain.doFilter(req, res);
                return;
            }
            	
        	IUtente utente = null;
            try { utente = Util.getUtente(request); }
            catch (Exception e)
            {
            	logger.error("Errore nel controllo del cambio password: "+e.getMessage());
            	response.sendRedirect("start.do");
            	return;
            }
            
            // controllo se devo forzare il cambio pwd
            String pwdChangeHelperClassName = config.getInitParameter("pwdChange.helper.class");
            if (pwdChangeHelperClassName != null)
            {
            	boolean numTrySuperate=false;
            	boolean pwdScaduta=false;

            	request.getSession().removeAttribute(Http.PWD_OK);
            	request.getSession().removeAttribute(Http.PWD_NUM_TRY_SUPERATE);
            	request.getSession().removeAttribute(Http.PWD_SCADUTA);
            	
            	//controllo utente, se la password è scaduta o ha superato il numero di tentativi
                IBasePwdChangeHelper pwdChangeHelper;
                try {
            		pwdChangeHelper = (IBasePwdChangeHelper) Class.forName(pwdChangeHelperClassName).newInstance();
            	} catch (Exception e) {
            		logger.error("Errore nel controllo del cambio password: "+e.getMessage() + " " + e.toString());
            		response.sendRedirect("start.do");
            		return;
            	}
            	if(pwdChangeHelper.numTrySuperate(utente))
            	{
            		// utente ha superato il numero di tentativi
            		numTrySuperate = true;
                	request.getSession().removeAttribute(Http.UTENTE);
                	request.getSession().setAttribute(Http.PWD_NUM_TRY_SUPERATE,true);
            		response.sendRedirect("start.do");
            		return;
            	}
            	if(pwdChangeHelper.pwdScaduta(utente))
            	{
            		// password scaduta
            		pwdScaduta=true;
            	  	request.getSession().setAttribute(Http.PWD_SCADUTA, true);
            	       
            	   	if(request.getRequestURI().toLowerCase().indexOf("pwdchange") < 0)
            		{
            	   	    if(LoginFilterHelper.isAction(request))
            	    	   LoginFilterHelper.SmartRedirect(request, response, "pwdChangeBefore.do");
            	    	else
                   	       // l'utente deve prima cambiare la password
            	    	   response.sendRedirect("pwdChangeBefore.do");
                       	return;
            		}
            	}
            	if (!pwdScaduta && !numTrySuperate)
                	request.getSession().setAttribute(Http.PWD_OK, true);
            }
            else
            {
        		logger.error("Impossibile trovare la classe helper per gestire il cambio password");
            	response.sendRedirect("login.do");
        		return;
        	}

        	chain.doFilter(req,res);
        }
    	catch (Exception e)
        {
    		logger.error("ERROR calling PwdChange Filter. " + e.getMessage());
    		response.sendRedirect("login.do");
        }
    }
}
