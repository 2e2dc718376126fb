package it.ixnerex.weblibrary.web.filters;

import it.ixnerex.weblibrary.BusinessException;
import it.ixnerex.weblibrary.InfrastructureException;
import it.ixnerex.weblibrary.data.HibernateSessionFactory;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * Filtro di chiusura automatica delle connessioni Hibernate
 * per evitare che siano lasciate sempre aperte.
 * <p>
 * <span style="color:#3399cc"><b>ATTENZIONE</b>: per far funzionare il filter le connessioni
 * devono essere aperte unicamente tramite i metodi pubblici getSession() fornite dalla classe 
 * <tt>HibernateSessionFactory</tt></span>.
 * <p>
 * Classe finale.
 */
public final class HibernateFilter implements Filter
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
	    logger.debug("Inizializing Hibernate Filter");
    }

    /**
     * Utilizzato quando il Filter viene dismesso dal container.
     * Il riferimento alla configurazione viene messo a null.
     */
    public void destroy()
    {
    	this.config = null;
        logger.debug("Destroying Hibernate Filter");
    }

    /**
     * Ogni volta che una richiesta HTTP matcha con l'URL al quale il filter è
     * agganciato.
     * <p>
     * Dopo l'esecuzione della catena viene fatto commit e chiusura della
     * sessione numero 0, quindi commit e chiusura della sessione numero 1.
     * 
     * @param request richiesta
     * @param response risposta
     * @param chain catena dei filtri
     * @throws ServletException eccezione generica
     * @throws IOException eccezione di input/output
     * @see it.ixnerex.weblibrary.data.HibernateSessionFactory
     * 
     */
    public void doFilter(final ServletRequest request, final ServletResponse response,
							final FilterChain chain) throws IOException, ServletException
    {
    	try {
    		this.CommitCloseSession(request, response, chain, 0);
    	} finally {
    		this.CommitCloseSession(request, response, null, 1);
    	}
    }

    /**
     * Se <tt>chain</tt> non è null prosegue la catena dei filtri, quindi
     * fa il commit della transazione e la chiusura della sessione identificata
     * da <tt>numConn</tt>.
     * Il commit serve a chiudere la transazione sul DB, mentre la close serve
     * a rilasciare le risorse.
     * 
     * @param request richiesta
     * @param response risposta
     * @param chain catena dei filtri, oppure null per non proseguirla
     * @param numConn numero della sessione da committare e chiudere
     * @throws ServletException eccezione generica
     * @throws IOException eccezione di input/output
     * @see it.ixnerex.weblibrary.data.HibernateSessionFactory
     * 
     */
    private void CommitCloseSession(final ServletRequest request, final ServletResponse response,
				final FilterChain chain, int numConn)
    							throws IOException, ServletException
    {
    	try
    	{
            logger.debug("Session: " + numConn + " - Calling Hibernate Filter for URI " 
            				+ ((HttpServletRequest) request).getRequestURI() + " ...");

            if (chain != null)
            {
            	//lasciare passare a prescindere: uscita chiamo successiva servlet
                chain.doFilter(request, response);
                logger.debug("End chain for URI " + 
        				((HttpServletRequest) request).getRequestURI() + " ...");
            }
            	
        	HibernateSessionFactory.commitTransaction(numConn);

        	logger.debug("Transaction committed by HibernateFilter");
        }
    	catch(InfrastructureException ie) //log appropriato poi esce
    	{
    		logger.error("Error committing transaction", ie);
    	}
    	catch(BusinessException be) //log appropriato poi esce
    	{
    		logger.error("Error committing transaction", be); 
    	}
    	catch (Exception e) //errore nella catena: rollback, chiusura della sessione e l'errore passa al container
        {
    		HibernateSessionFactory.rollbackTransaction(numConn);
    		throw e;
        }
    	finally
    	{
    		// chiusura della sessione Hibernate
    		try 
    		{
    			HibernateSessionFactory.closeSession(numConn);
    			logger.debug("Hibernate Session closed by HibernateFilter");
    		}
        	catch (Throwable t)
        	{
        		logger.debug("Error closing Hibernate Session. ",t);
        	}

        	logger.debug("Session: " + numConn + " - End Callind Hibernate Filter");
    	}
    }
}
