package it.ixnerex.weblibrary.web.filters;

import it.ixnerex.weblibrary.BusinessException;
import it.ixnerex.weblibrary.web.filters.helpers.HTMLInputFilterRules;

import java.io.IOException;
import java.util.Enumeration;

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
 * Filtro di controllo sulla sintassi dell'input inserito dall'utente.
 * Tutti gli input dell'interfaccia utente vengono filtrati per prevenire
 * eventuali XSS.
 * <p>
 * Classe finale.
 */
public final class SecurityFilter implements Filter
{
	/**
	 * Pubblicazione del logger di default
	 */
	protected static Logger logger = Logger.getLogger("it.ixnerex.weblibrary.web.filters");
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
	    logger.debug("Inizializing SecurityFilter");
    }

    
    /**
     * Utilizzato quando il Filter viene dismesso dal container.
     * Il riferimento alla configurazione viene messo a null.
     */
    public void destroy()
    {
    	this.config = null;
        logger.debug("Destroying SecurityFilter");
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

    	    logger.debug("Calling Security Filter for URI " + request.getRequestURI() + " ...");
    	    
    	    try
    	    {
    	    	HTMLInputFilterRules inputFilterGet = new HTMLInputFilterRules(true);
    	    	checkGetCall(request, inputFilterGet);

    	    	HTMLInputFilterRules inputFilterPost = new HTMLInputFilterRules(false);
    	    	checkPostCall(request, inputFilterPost);

    	    	chain.doFilter(req, res);
    	    }
    	    catch(BusinessException e)
    	    {
    	    	String msg = "Richiesta " +request.getRequestURL()+
    	    					" non valida. Potenziale rischio di sicurezza. Stringa non valida: "+e.getMessage();
    	    	logger.error(msg);
    	    	response.sendRedirect("securityMessage.jsp");
    	    	return;
    	    }
    	    finally
    	    {
    	    	logger.debug("End Calling SecurityFilter");
    	    }
        }
    	catch (Exception e)
        {
    		logger.error("Error Calling SecurityFilter ", e);
    		throw e;
        }
    }

    /**
     * Deve fare il controllo di tutti gli input dai quali possono arrivare Codici malevoli.
     * Per la chiamata HTTP in GET viene fatto il controllo sull'intera QueryString.
     * 
     * @param request richiesta da controllare
     * @param inputFilter oggetto <tt>HTMLInputFilterRules</tt> con le regole
     * @throws BusinessException se la QueryString non è valida
     */
	private void checkGetCall(HttpServletRequest request, HTMLInputFilterRules inputFilter) throws BusinessException
	{
		String queryString = "&" + request.getQueryString();
		
		parse(queryString, inputFilter);
	}
    
    /**
     * Deve fare il controllo di tutti i ParametriValore che potrebbero contenere
     * Codici malevoli.
     * Il controllo viene fatto su tutti i valori di ogni singolo parametro.
     * 
     * @param request richiesta da controllare
     * @param inputFilter oggetto <tt>HTMLInputFilterRules</tt> con le regole
     * @throws BusinessException se un valore non è valido
     */
	private void checkPostCall(HttpServletRequest request, HTMLInputFilterRules inputFilter) throws BusinessException
	{
		String[] paramValues;
		String param;

		for (Enumeration parameters = request.getParameterNames(); parameters.hasMoreElements();)
		{
			param= (String)parameters.nextElement();
			paramValues= request.getParameterValues(param);
			if (paramValues != null)
				for (int i = 0; i < paramValues.length; i++)
					parse(paramValues[i], inputFilter);
		}
	}
    
	/**
	 * Il parsing chiama la classe <tt>HTMLInputFilterRules.java</tt>, e  valuta che 
	 * tutta la stringa <tt>queryString</tt> passata come parametro sia valida secondo 
	 * le regole preimpostate dalla classe.
	 * 
	 * @param queryString da valutare
	 * @param inputFilter oggetto <tt>HTMLInputFilterRules</tt> con le regole
	 * @throws BusinessException se la stringa viene modificata dal filtro
	 */
	private void parse(final String queryString, final HTMLInputFilterRules inputFilter) throws BusinessException
	{
		if (! queryString.equals(inputFilter.filter(queryString)))
		{
			throw new BusinessException(queryString);
		}
	}

}
