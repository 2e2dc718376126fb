package it.ixnerex.weblibrary.constants;

/**
 * These values are session, request and parameter keys matched as plain strings by actions and
 * JSPs. Changing one breaks its readers without any compile error.
 */
public abstract class Http {

	//costante bean in sessione dettagli utente
	public static final String UTENTE = "UTENTE";
	//costante attributo in sessione indicante esito controllo password
	public static final String PWD_OK = "pwd_ok";
	//costante attributo in sessione indicante esito controllo password
	public static final String PWD_NUM_TRY_SUPERATE = "pwd_num_try_superate";
	//costante attributo in sessione indicante esito controllo password
	public static final String PWD_SCADUTA = "pwd_scaduta";
	//costante attributo in sessione indicante esito controllo password
	public static final String PWD_CAMBIATA = "pwd_cambiata";
	//costante attributo in sessione contenente lista risultati
	public static final String RISULTATI = "risultati";
	//costante attributo in sessione contenente la pagina corrente
	public static final String PAGE_NUMBER = "pageNumber";
	public static final String PAGE_INFO = "pageInfo";
	//costante attributo in sessione stringa percorso navigazione
	public static final String PERCORSO_NAVIGAZIONE = "PERCORSO_NAVIGAZIONE";
	//costante attributo in request indicante apertura tramite popup
	public static final String POPUP = "POPUP";
	//costante attributo in request indicante aggiornamento elemento
	public static final String AGGIORNA = "aggiorna";
	//costante attributo in request indicante cancellazione elemento
	public static final String CANCELLA = "cancella";
	//costante attributo in request indicante messaggio
	public static final String MESSAGGIO = "messaggio";
	//costante attributo in request indicante errore
	public static final String ERRORE = "errore";
	/**
	 * Session key under which Struts 1 keeps the user Locale. It must stay identical to the Struts
	 * value to be honoured.
	 */
	public static final String ORG_APACHE_STRUTS_ACTION_LOCALE = "org.apache.struts.action.LOCALE";
	
	//costante attributo in sessione contenente la lista delle label menu
	public static final String MENU_LABELS = "menu_labels";
	//costante attributo di richiesta in cui salvare il nome del bean i cui campi servono ai JSP per costruire l'intestazione delle tabelle e i campi di ordinamento
	public static final String ORDINATORE = "ORDINATORE";
	//costante attributo di richiesta in cui salvare il nome del campo dell'elemento dell'elenco utilizzato per ordinare i risultati
	public static final String ORDINATORE_NOMECAMPO = "nomeCampoOrder";
	//costante attributo di richiesta in cui salvare la direzione dell'ordinamento
	public static final String ORDINATORE_DIREZIONE = "direzioneCampoOrder";
	
	//nome parametro che indica operazione in pagine di manutenzione
	public static final String OPERAZIONE = "op";
	
	//nome parametro extra necessario in caso gestisca azioni piu interne od esterne al bean ma non sia possibile utilizzare
	//param_id e devo utilizzare un parametro aggiuntivo p.e. per passare il subprogressivo
	public static final String SUB_OPERAZIONE = "subOp";
	
	//attributo in sessione contenente valori del filtro nella pagina search
	public static final String LAST_SEARCH = "lastSearch";	
	
	public static final String PARAM_CONFIRMATION_MESSAGE = "confirmationMessage";	
	/**
	 * Parameter names read by pages. Renaming one requires the pages that send it to change as
	 * well.
	 */
	public static final String PARAM_CONFIRMATION_FUNCTION = "confirmationFunction";	
	
	
	//nome parametro necessario in richiesta pagine di manutenzione per fornire la chiave primaria del record da modificare
	public static final String PARAM_ID = "param_id";

	//nome attributo di richiesta contenente un oggetto utilizzato per il passaggio di parametri tra un'operazione e l'altra
	public static final String PARAMS = "params";
	
	//attributo di sessione contenente la url a cui effettuare il redirect automatico alla prossima azione
	public static final String URL = "url";
	
	//attributo di richiesta contenente true nel caso le attività correnti comportino una variazione dei criteri di ricerca
	public static final String RESET_LAST_SEARCH = "rst";
	
	
	//costanti legati tipo dato risposta
	public static final String TEXT_HTML_CHARSET_ISO_8859_1 = "text/html;charset=ISO-8859-1";
	/**
	 * The declared charset must match the encoding of the written body, or non-ASCII characters
	 * are displayed wrongly.
	 */
	public static final String TEXT_HTML_CHARSET_UTF_8 = "text/html;charset=utf-8";
	
	//costanti legata a mapping "backAction"
	public static final String ACTION_NAME_BACK = "backAction";
	
	//attributo  per new nome file nella semplice validazione nome file
	public static final String NEW_NOME_FILE = "new_nome_file";
	
	//attributo di richiesta contenente l'id richiesta per il logging
	public static final String REQUEST_ID_LOGGING = "request_id_log";

}
