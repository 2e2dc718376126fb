package it.ixnerex.weblibrary.web.struts;

import it.ixnerex.weblibrary.ApplicationHelper;
import it.ixnerex.weblibrary.BusinessException;
import it.ixnerex.weblibrary.InfrastructureException;
import it.ixnerex.weblibrary.beanutils.ToBigDecimalBeanUtilsConverter;
import it.ixnerex.weblibrary.beanutils.ToDateBeanUtilsConverter;
import it.ixnerex.weblibrary.beanutils.ToFloatBeanUtilsConverter;
import it.ixnerex.weblibrary.beanutils.ToLongBeanUtilsConverter;
import it.ixnerex.weblibrary.beanutils.ToStringBeanUtilsConverter;
import it.ixnerex.weblibrary.config.Config;
import it.ixnerex.weblibrary.constants.Http;
import it.ixnerex.weblibrary.data.HibernateSessionFactory;
import it.ixnerex.weblibrary.data.Pagination;
import it.ixnerex.weblibrary.io.ResponseOutData;
import it.ixnerex.weblibrary.security.AclException;
import it.ixnerex.weblibrary.security.IAcl;
import it.ixnerex.weblibrary.security.IUtente;
import it.ixnerex.weblibrary.util.StringUtil;
import it.ixnerex.weblibrary.util.Util;
import it.ixnerex.weblibrary.util.ordering.Ordinatore;
import it.ixnerex.weblibrary.web.messages.ACLMessageBean;
import it.ixnerex.weblibrary.web.messages.ErrorInMessagePageBean;
import it.ixnerex.weblibrary.web.messages.MessageBean;
import it.ixnerex.weblibrary.web.messages.Messaggi;

import java.io.IOException;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Enumeration;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.ConvertUtils;
import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.hibernate.HibernateException;
import org.hibernate.StaleObjectStateException;

public abstract class BaseDispatchAction extends DispatchAction {
	protected static Logger logger = Logger.getLogger("it.ixnerex.weblibrary.web");

	/**
	 * Configurazione dei convertitori
	 */
	static {
		ToStringBeanUtilsConverter myStringConverter = new ToStringBeanUtilsConverter(); 
		ConvertUtils.register(myStringConverter, String.class); 
		ToDateBeanUtilsConverter myDateConverter = new ToDateBeanUtilsConverter(ApplicationHelper.FORMATO_DATA); 
		
		ConvertUtils.register(myDateConverter, Date.class); 
		
		ToLongBeanUtilsConverter myLongConverter = new ToLongBeanUtilsConverter();
		ConvertUtils.register(myLongConverter, Long.class);
		
		ToFloatBeanUtilsConverter myFloatConverter = new ToFloatBeanUtilsConverter();
		ConvertUtils.register(myFloatConverter, Float.class);
		
		ToBigDecimalBeanUtilsConverter myBigDecimalConverter = new ToBigDecimalBeanUtilsConverter();
		ConvertUtils.register(myBigDecimalConverter, BigDecimal.class);

	}
	
		
	/**
	 * Indica se effettuare il controllo dei permessi ACL e il salvataggio
	 * del percorso di navigazione nel dispatch method.
	 * @return <code>true</code> per abilitare il controllo ACL
	 */
	protected boolean controllaPermesso() { return true; }
	
	/**
	 * Metodo astratto da definire nelle classi figlie. Questo metodo e' responsabile della 
	 * predisposizione della pagina web di input per la maschera.
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @throws InfrastructureException
	 */
	public abstract void predisponiAccedi( ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response ) throws InfrastructureException;
	
	/**
	 * Metodo standard di setup della form da restituire al client 
	 */
	public void predisponiAccediStandard( ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response ) throws InfrastructureException {
		// implementazione vuota di default
	}	

	
	/**
	 * Restituisce la pagina di start della maschera con un forward utile rispetto
	 * alla definizione delle struts-config
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	protected ActionForward getStartPage( ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response ) throws Exception {
		return mapping.findForward("accedi");
	}
	

	/**
	 * Rimuove dalla sessione gli attributi che non sono informazioni utili
	 * di default o custom.
	 * @param request
	 */
	protected void removeFromSessionInfoHandledByOtherAction( HttpServletRequest request ) {
		
		Enumeration attributeNames = request.getSession(false).getAttributeNames();
		while ( attributeNames.hasMoreElements() ) {
			
			String attributeName = attributeNames.nextElement().toString(); 
			if ( !isDefaultUsefulInfo(attributeName) && !isCustomUsefulInfo(attributeName, request) ) {
				request.getSession(false).removeAttribute(attributeName);
			}
		}		
	}
	
	/**
	 * Restituisce vero se si tratta di informazione in sessione custom
	 * da mantenere; da ridefinire nelle classi figlie.
	 * @param attributeName
	 * @return vero se si tratta di informazione specializzata in sessione quindi da non rimuovere 
	 */		
	protected boolean isCustomUsefulInfo(String attributeName, HttpServletRequest request) {
		return false;
	}
	
	private boolean isDefaultUsefulInfo(String attributeName) {
		if (	attributeName.equals( Http.UTENTE ) 
				|| attributeName.equals( Http.ORG_APACHE_STRUTS_ACTION_LOCALE ) 
				|| attributeName.startsWith(Http.LAST_SEARCH) 
				|| attributeName.equals(Http.PWD_OK)
				|| attributeName.startsWith(Http.REQUEST_ID_LOGGING)
				) {
				return true;
			}
		return false;
	}
	
	/**
	 * Esegue la ricerca a partire dai parametri di ricerca inseriti nella form di input
	 * e restituisce i risultati paginati.
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return 
	 * 
	 * @throws InfrastructureException
	 * @throws BusinessException
	 */
	public abstract Pagination eseguiRicerca( ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response ) throws InfrastructureException, BusinessException;

	
	/**
	 * Invocato quando viene confermata la form di inserimento.
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public abstract ActionForward conferma( ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response ) throws Exception;
	
	
	public abstract ActionForward inserisci( ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response ) throws Exception;
	
	public abstract ActionForward cancella( ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response ) throws Exception;
	
	
	/**
	 * Torna alla lista a partire dall'elemento presente in vista
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward torna( ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response ) throws Exception {
		form.reset(mapping,request);
		predisponiAccedi( mapping, form, request, response);
		
		String lastSearchName = Http.LAST_SEARCH + form.getClass().getName();
		ActionForm lastSearch = (ActionForm)request.getSession(false).getAttribute(lastSearchName);
		if (lastSearch != null) {
			// ripristinare l'ultima ricerca
			return ricerca(mapping, form, request, response);
		} else {
			// ricerca vuota
			return accedi(mapping, form, request, response);
		}
	}
	
	
	protected void salvaPercorsoNavigazione(HttpServletRequest request,String funzione)  {
		String percorso;
		try {
			percorso = Util.getPercorso(funzione, (Config)getServlet().getServletContext().getAttribute(Http.MENU_LABELS), request);
			request.getSession(false).setAttribute(Http.PERCORSO_NAVIGAZIONE, percorso);
			
		} catch (Exception e) {
			request.getSession(false).setAttribute(Http.PERCORSO_NAVIGAZIONE, "");
		}
	}
	
	/**
	 * Delega la ricerca al metodo eseguiRicerca().
	 * 
	 * Salva nella request i risultati con chiave "risultati" e la paginazione
	 * con chiave "pageInfo".
	 * 
	 * Salva la form in sessione come ultima ricerca.
	 */
	public ActionForward ricerca( ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response ) throws Exception {
		Pagination page = eseguiRicerca(mapping,form, request, response);
		if (page!=null && page.getResults().size()>0 ) {
				request.setAttribute(Http.RISULTATI, page.getResults());
				request.setAttribute(Http.PAGE_INFO, page);
				logger.debug("Record trovati: "+page.getResults().size());				
		} else {
			logger.debug(Messaggi.RECORD_NON_TROVATI);				
			saveMessagesCustom(request,Messaggi.RECORD_NON_TROVATI);
		}
		//salva in session
		String name = form.getClass().getName();
		request.getSession(false).setAttribute(
				Http.LAST_SEARCH + name,
				form);
		logger.debug("Salvato in sessione form di ricerca " + name);
		return mapping.findForward("ricerca");
	}
	
	protected void saveMessagesCustom(HttpServletRequest request,MessageBean messageBean,boolean isError) {
			ApplicationHelper.saveMessagesCustom(request, messageBean,isError);
	}
	
	protected void saveErrorsCustom(HttpServletRequest request,MessageBean messageBean) {
		ApplicationHelper.saveMessagesCustom(request, messageBean,true);
	}
	
	protected void saveMessagesCustom(HttpServletRequest request,MessageBean messageBean) {
		ApplicationHelper.saveMessagesCustom(request, messageBean,false);
	}
	

	protected void saveErrorsCustom(HttpServletRequest request,String message) {
		ApplicationHelper.saveMessagesCustom(request, new MessageBean(message),true);
	}
	
	protected void addErrorsCustom(HttpServletRequest request,String message) {
		ApplicationHelper.addMessagesCustom(request, new MessageBean(message),true);		
	}

	protected void saveMessagesCustom(HttpServletRequest request,String message) {
		ApplicationHelper.saveMessagesCustom(request, new MessageBean(message),false);			
	}
	

	protected void confirmOperation(HttpServletRequest request) {
		ApplicationHelper.setConfirmationMessage(request);
	}
	
	protected void confirmFunction(HttpServletRequest request,String clientFunctionName) {
		ApplicationHelper.setConfirmationFunction(request,clientFunctionName);
	}
	
    /**
     * Restituisce <code>false</code> quando non si vogliono loggare info
     * di alto livello.
     * A seconda del tipo di azione definire il comportamento.
     * @param request
     * @return <code>true</code> per abilitare il logging
     */
    public boolean doLog(HttpServletRequest request) {
    	return true;
    }	
	
	protected void handleConcurrencyException(HttpServletRequest request,StaleObjectStateException se,int numeroConn) {
		HibernateSessionFactory.rollbackTransaction(true, numeroConn);
		logger.error("Record modificato da un altro utente." + se.getMessage());
		logger.debug(se);
		saveErrorsCustom(request,"Record modificato da un altro utente. Ricaricare prima di procedere per non sovrascrivere le modifiche.");
	}
	
	protected void handleConcurrencyException(HttpServletRequest request,StaleObjectStateException se) {
		handleConcurrencyException(request,se,0);
	}
	
	
	protected void writeToResponse( HttpServletResponse response, ResponseOutData data ) throws InfrastructureException {
		ServletOutputStream outs = null;
		PrintWriter outp = null;
		boolean textPlain = "T".equals(data.getTipo());
		try {
			response.setContentType(data.getContentType());
			if ( data.getContentLength() >= 0 )
				response.setContentLength(data.getContentLength());
			response.setHeader(
					"Content-Disposition",
					(data.isAttachment() ? "attachment; " : "")
							+ "filename = \""
							+ data.getFileName()
							+ "\"");
			if ( textPlain ) {
				outp = response.getWriter();
				outp.print( data.getTextContent() );
			}
		    else {
		    	outs = response.getOutputStream();
				outs.write(data.getBinaryContent());
		    }

		} catch (IOException e) {
			logger.error("Impossibile scrivere su stream di output: " + e.getMessage());
			logger.debug(e);
			throw new InfrastructureException("I/O Error: output non completato");
		}
		finally {
			if ( outs != null ) {
				try {
					outs.flush();
					outs.close();
				}
				catch (IOException e) {
					logger.warn("Stream di output non chiuso " + e.getMessage());
				}
			}
			if ( outp != null ) {
				outp.flush();
				outp.close();
			}
		}


	}
	
	
	
	//-----------------------------------------------------------------
	// HTTP Servlet request methods
	//-----------------------------------------------------------------
	
	/**
	 * Restituisce un valore Double a partire dal valore di stringa del
	 * parametro indicato oppure <code>null</code>
	 * @param req
	 * @param name
	 * @return
	 */
	protected Double getParameterAsDouble(HttpServletRequest req,String name) {
		String value = getParameter(req, name);
		if (value==null)
			return null;			
		return new Double(value);
	}
	
	/**
	 * Restituisce il parametro con il nome specificato oppure <code>null</code>
	 * @param req
	 * @param name
	 * @return
	 */
	protected String getParameter(HttpServletRequest req,String name) {
		return req.getParameter(name);
		
	}
	
	/**
	 * Restituisce il parametro con il nome specificato oppure il valore di default
	 * @param req
	 * @param name
	 * @param def
	 * @return
	 */
	protected String getParameter(HttpServletRequest req,String name,String def) {
		String param = req.getParameter(name);
		if ( param == null )
			return def;
		return param;
		
	}
	

	/**
	 * Imposta un messaggio nella request
	 * @param request
	 * @param msg
	 */
	protected void setMessage(HttpServletRequest request,String msg) {
		request.setAttribute(Http.MESSAGGIO,msg);
	}

	
	
	/**
	 * Restituisce il valore per il parametro specificato; se assente 
	 * viene lanciata una Exception
	 * @param req
	 * @param name
	 * @return
	 * @throws Exception
	 */
	protected String getRequiredParameter(HttpServletRequest req,String name) throws Exception { 
		String value = this.getParameter(req, name);
		if ( value == null )
			throw new Exception("Parametro " + name + " obbligatorio");
		return value;
	}
	
	
	
	/**
	 * Restituisce il valore del parametro indicato nella request oppure <code>def</code>
	 * @param req
	 * @param name
	 * @return
	 */
	protected boolean getParameterAsBoolean(HttpServletRequest req,String name,boolean def) {
		String value = this.getParameter(req, name);
		if (value==null)
			return def;
		return Boolean.valueOf(value);
	}


    protected Ordinatore gestisciOrdinamentoRecord(HttpServletRequest request) {
    	Ordinatore orderBy = Util.getOrdinatore(request);
    	if ( orderBy == null )
    		orderBy = new Ordinatore();
    	orderBy.update(request.getParameter(Http.ORDINATORE_NOMECAMPO));    	
    	if ( orderBy.hasElements() ) {
    		request.getSession(false).setAttribute(Http.ORDINATORE, orderBy);
    	}
    	else
    		orderBy = null;
    	
    	return orderBy;
    }
	
	protected Pagination getPaginationInfo(ActionMapping mapping,ActionForm form,HttpServletRequest request) {
		String page = Util.getParameter(request, Http.PAGE_NUMBER);
		int iPage = 1;
		try {
			iPage = Integer.parseInt(page);
		} catch (Exception e) {
			iPage = 1;
		}
		Pagination pagination = new Pagination(ApplicationHelper.PAGE_SIZE);
		pagination.setPage(iPage);
		pagination.setAction(mapping.getPath().substring(1));
		return pagination;	
	}
	
	public ActionForward accedi( ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response ) throws Exception {
		ActionForward fwd = null;
		try {
			this.removeFromSessionInfoHandledByOtherAction(request);
		    if (form != null) form.reset(mapping,request);
		
			this.predisponiAccedi( mapping, form, request, response );

			fwd = this.getStartPage( mapping, form, request, response );
			
		} catch (Exception e) {
			fwd = mapping.findForward("message");
			logger.error(e.getMessage());
			saveErrorsCustom(request,new ErrorInMessagePageBean("Errore nell'accesso alla funzione. " + e.getMessage()));
		}
		return fwd;
	}
	
	public String getFunzioneByPath(String servletPath) throws Exception {
		String funzione = null;
		try {
			funzione = servletPath.substring(1,servletPath.lastIndexOf(".do"));
		} catch (Exception e) {
			throw new AclException("Funzione non trovata [" + servletPath + "]");
		}
		
		return funzione;
	}
	
	
    protected abstract IAcl getAclImpl() throws InfrastructureException;
	
	
	/**
	 * Override per effettuare il controllo ACL, il log di inizio e fine funzione
	 * e la gestione centralizzata delle eccezioni.
	 */
	@Override
	protected ActionForward dispatchMethod(ActionMapping mapping, ActionForm form, 
			HttpServletRequest request, HttpServletResponse response, String op)
	      throws Exception { 
		ActionForward forward = null;
		String funzione = null;
		try { 

			IAcl acl = getAclImpl();

			if (StringUtil.isEmpty(Util.getOperazione(request))) {
				op = Operazioni.OP_ACCEDI; // default
			}
			
			funzione = getFunzioneByPath(request.getServletPath());
			
			logStart(request, op, funzione);
			if (controllaPermesso() && !acl.checkPermission(
					Util.getUtente(request), funzione, op))
				throw new AclException("Utente non autorizzato");
			
			forward = super.dispatchMethod( mapping, form, request, response, op );

			if (controllaPermesso())
				salvaPercorsoNavigazione(request, funzione);
			
			if (forward==null) {
				forward = mapping.findForward("ko");
			}
	      
	    } catch (AclException acle) {
	    	logger.warn(acle.getMessage());
	    	saveErrorsCustom(request, new ACLMessageBean());
	    	forward = mapping.findForward("message");
			} catch (BusinessException be) {
		    logger.warn("Errore applicativo. " + be.getMessage());
		    saveErrorsCustom(request,new ErrorInMessagePageBean(be.getMessage()));
			} catch (InfrastructureException ie) {
		    logger.error("Errore applicativo. " + ie.getMessage());
		    saveErrorsCustom(request,new ErrorInMessagePageBean("Errore interno"));
			} catch (HibernateException he) {
		    logger.error("Errore hibernate. " + he.getMessage());
		    saveErrorsCustom(request,new ErrorInMessagePageBean("Errore interno"));
			} catch (Throwable t) {
		    	logger.error("ERRORE GRAVE",t);
		    	saveErrorsCustom(request,new ErrorInMessagePageBean("Errore interno." + t.getMessage()));
		    	forward = mapping.findForward("message");
			} finally {
				logEnd(request, op, funzione);
			}
			
			// in presenza di errori o messaggi senza forward si torna alla pagina di accesso
			if (forward == null && (request.getAttribute(Http.ERRORE) != null || request.getAttribute(Http.MESSAGGIO) != null)) {
				forward = mapping.findForward("accedi");
			}
			return forward;
	}
	  
	/**
	 * Salva un log di chiusura di funzione
	 * 
	 * @param funzione
	 */	  
	protected void logEnd(HttpServletRequest request, String op, String funzione) throws InfrastructureException {
		if (!Operazioni.OP_LOGOUT.equals(op)) {
			IUtente utente = Util.getUtente(request);
			if (funzione != null && doLog(request)) logger.debug("STOP " + funzione + " - " + (op == null ? "n.d." : op) + " - utente: " + (utente != null ? utente.getId() : ""));
		}
	}
	
	  
	/**
	 * Salva un log di apertura di funzione
	 * 
	 * @param funzione
	 */
	protected void logStart(HttpServletRequest request, String op, String funzione) throws InfrastructureException {
		IUtente utente = Util.getUtente(request);
		if (funzione != null && doLog(request)) logger.debug("START " + funzione + " - " + (op == null ? "n.d." : op) + " - utente: " + (utente != null ? utente.getId() : ""));
	}
}
