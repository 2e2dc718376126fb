package it.ixnerex.weblibrary;

import it.ixnerex.weblibrary.security.AclException;
import it.ixnerex.weblibrary.security.IAcl;
import it.ixnerex.weblibrary.security.IUtente;
import it.ixnerex.weblibrary.web.messages.MessageBean;

import java.util.HashMap;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Static holder of request and session attribute names, display defaults and the shared acl. Every
 * field is static, so values are shared by the whole application.
 */
public abstract class ApplicationHelper {
	
	  /**
	   * These keys are not final, because initHttpParams can rename them.
	   */
	  public static String PERCORSO_NAVIGAZIONE="PERCORSO_NAVIGAZIONE";
	  
	
	  /**
	   * Nome dell'attributo di sessione che contiene l'utente corrente.
	   */
	  static public String UTENTE = "UTENTE";
	  
	  
	  /**
	   * Campo indicante la posizione all'interno del file (paginazione).
	   */
	  static public String PAGE_NUMBER = "pageNumber";
	  
	  
	  /**
	   * ActionForward di back.
	   */
	  static public String ACTION_NAME_BACK = "backAction";
	  
	  
	  /**
	   * Nome del parametro passato come attributo della HttpRequest, all'interno del quale viene scritto il messaggio di conferma.
	   */
	  static public String PARAM_CONFIRMATION_MESSAGE = "confirmationMessage";
	  
	  
	  /**
	   * Nome del parametro passato come attributo della HttpRequest, all'interno del quale viene scritto il nome della funzione di conferma.
	   */
	  static public String PARAM_CONFIRMATION_FUNCTION = "confirmationFunction";
	  
	  
	  /**
	   * Init dei messaggi di applicazione.
	   */
	  static public String MENU_LABELS = "menu_labels";
	  
	  static public String MESSAGGIO = "messaggio";
	  static public String ERRORE = "errore";
	  /**
	   * Init paginazione.
	   */
	  
	  static public int PAGE_SIZE = 20;
	  static public String FORMATO_DATA = "dd/MM/yyyy";
	  
	  static public String PERCORSO_NAVIGAZIONE_DEFAULT="";
	  
	  
	  /**
	   * Interfaccia per le operazioni di accesso alla codifica degli Acl.
	   */
	  private static IAcl acl = null;
	  
	  
	  /**
		 * @param aAcl Acl corrente, con cui effettuare i controlli di permesso.
		 */
		public static void setAcl(IAcl aAcl) {
			acl = aAcl;
		}


		/**
		 * @return Returns the acl.
		 */
		public static IAcl getAcl() {
			return acl;
		}
		
		
		
		
		/**
		 * Renames attribute keys using a map keyed by their current names. A null map changes
		 * nothing. A name missing from a non-null map resets to its built-in default. For example,
		 * {"UTENTE"="user"} sets UTENTE to "user" and restores the other six names.
		 */
		public static void initHttpParams(HashMap<String,String> paramNames) {
			if (paramNames==null) return;
			// The lookup uses the current value, so after a rename any later call must key the map
			// by the new name.
			PERCORSO_NAVIGAZIONE=paramNames.get( PERCORSO_NAVIGAZIONE)!=null? paramNames.get( PERCORSO_NAVIGAZIONE):"PERCORSO_NAVIGAZIONE" ;
	    	UTENTE =(paramNames.get( UTENTE)!=null)?paramNames.get( UTENTE):"UTENTE" ;
	    	PAGE_NUMBER =(paramNames.get( PAGE_NUMBER)!=null)?paramNames.get( PAGE_NUMBER):"pageNumber" ;
	    	PARAM_CONFIRMATION_MESSAGE =(paramNames.get( PARAM_CONFIRMATION_MESSAGE)!=null)?paramNames.get( PARAM_CONFIRMATION_MESSAGE):"confirmationMessage" ;
	    	MENU_LABELS =(paramNames.get( MENU_LABELS)!=null)?paramNames.get( MENU_LABELS):"menu_labels" ;
	    	MESSAGGIO =(paramNames.get( MESSAGGIO)!=null)?paramNames.get( MESSAGGIO):"messaggio" ;
	    	ERRORE=(paramNames.get( ERRORE)!=null)?paramNames.get( ERRORE):"errore" ;
	   
		}
	
		
		/**
		 * Replaces any bean already stored under the same attribute.
		 */
		public static void saveMessagesCustom(HttpServletRequest request,MessageBean messageBean,boolean isError){
			if (isError)
				request.setAttribute(ERRORE, messageBean);
			else 
				request.setAttribute(MESSAGGIO, messageBean);
		}
		/**
		 * Appends to the bean already stored and keeps that instance, adding only the new bean's
		 * text. A stored attribute that is not a MessageBean fails the cast.
		 */
		public static void addMessagesCustom(HttpServletRequest request,MessageBean messageBean,boolean isError){
			String attName=ERRORE;
			
			if (!isError)
				attName=MESSAGGIO;
			
			if (request.getAttribute(attName)==null)
				request.setAttribute(attName, messageBean);
			else {
				MessageBean previousBean=(MessageBean)request.getAttribute(attName);
				previousBean.AddRow(messageBean.getText());
				request.setAttribute(attName, previousBean);
			}
		}
	
		public static void saveErrorsCustom(HttpServletRequest request,MessageBean messageBean) {
			ApplicationHelper.saveMessagesCustom(request, messageBean,true);
		}
		public static void saveMessagesCustom(HttpServletRequest request,MessageBean messageBean) {
			ApplicationHelper.saveMessagesCustom(request, messageBean,false);
			}
		
		
		public static void saveErrorsCustom(HttpServletRequest request,String message) {
			ApplicationHelper.saveMessagesCustom(request, new MessageBean(message),true);
		}
		public static void saveMessagesCustom(HttpServletRequest request,String message) {
			ApplicationHelper.saveMessagesCustom(request, new MessageBean(message),false);
			}
		
		/**
		 * Verifica la presenza di un permesso per una funzione, in base all'utente
		 * che sta richiedendo l'accesso.
		 * @param funzione Funzione da controllare.
		 * @param operazione Operazione da controllare.
		 * @param session Sessione contenente l'utente corrente.
		 * @return true se l'utente e' autorizzato, false altrimenti.
		 */
		public static boolean checkPermission(String funzione, String operazione,HttpSession session) {
			
			// Any exception counts as a denial. This includes no acl having been set and a session
			// user that is not an IUtente.
			try {
				if (!getAcl().checkPermission((IUtente) session.getAttribute(ApplicationHelper.UTENTE), funzione, operazione)) {
					throw new AclException("Utente non autorizzato");
				}
				return true;
			} catch (Exception e) {
				return false;
			}
			
		}


		
		
		/**
		 * Imposta un messaggio di conferma.
		 * @param request HttpServletRequest.
		 */
		public static void setConfirmationMessage(HttpServletRequest request) {
			// Any non-null value marks the request, because existsConfirmationMessage checks only
			// for presence.
			request.setAttribute(ApplicationHelper.PARAM_CONFIRMATION_MESSAGE , "conferma");
		}
		
		
		/**
		 * Verifica l'esistenza di un messaggio di conferma.
		 * @param request ServletRequest.
		 * @return boolean true se il messaggio di conferma esiste, false altrimenti.
		 */
		public static boolean existsConfirmationMessage(ServletRequest request) {
			if (request.getAttribute(ApplicationHelper.PARAM_CONFIRMATION_MESSAGE) != null) {
				return true;
			}
			return false;
		}

		
		/**
		 * Imposta la funzione da confermare.
		 * @param request HttpServletRequest.
		 */
		public static void setConfirmationFunction(HttpServletRequest request, String clientFunctionName) {
			request.setAttribute(ApplicationHelper.PARAM_CONFIRMATION_FUNCTION , clientFunctionName);
		}
		
		
		/**
		 * Verifica l'esistenza della funzione da confermare.
		 * @param request ServletRequest.
		 * @return String nome della funzione da eseguire (null se la funzione non esiste).
		 */
		public static String existsConfirmationFunction(ServletRequest request) {
			// The stored value must be a String, otherwise the cast fails.
			if (request.getAttribute(ApplicationHelper.PARAM_CONFIRMATION_FUNCTION) != null) {
				return (String) request.getAttribute(ApplicationHelper.PARAM_CONFIRMATION_FUNCTION);
			}
			return null;
		}
}
