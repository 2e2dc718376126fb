package it.ixnerex.weblibrary.constants;

/**
 * Holds only constants and is abstract, so it cannot be instantiated directly.
 */
public abstract class AppConst {
	
	public static final String WEB_LIBRARY_VERSION = "1.1.5";
	
	//inserire in questa lista altri flag vs desc utilizzati
	public static final String APERTO = "A";
	/**
	 * A and C serve as both code and label in the open/closed drop down list.
	 */
	public static final String CHIUSO = "C";
	/**
	 * S and N are the stored codes paired with the labels SI_DESC and NO_DESC in the yes/no drop
	 * down list.
	 */
	public static final String SI = "S";
	public static final String NO = "N";
	public static final String SI_DESC = "SI";
	public static final String NO_DESC = "NO";
	public static final String TRUE = "true";
	public static final String FALSE = "false";
	public static final String UNO = "1";
	public static final String ZERO = "0";


	//valore a cui viene associato il testo OPZIONE NESSUNA (es. drop down list con nulla selezionato)
	public static final String NO_VALUE = "";
	//valore a cui viene associato il testo OPZIONE QUALSIASI (es. drop down list con qualsiasi selezionato)
	public static final String QUALSIASI_VALUE = "-1";
	//testo qualsiasi default
	public static final String QUALSIASI_TESTO_DEFAULT = "Qualsiasi";
	//testo seleziona
	public static final String QUALSIASI_TESTO_SELEZIONA = "Seleziona ...";
	//testo nessuna selezione
	public static final String QUALSIASI_TESTO_NESSUNO = "";
	
	
	//direzioni ordinamento
	public static final String ASC = "asc";
	/**
	 * findByExample sorts ascending only on an exact "asc" match, so any other text, including
	 * "ASC", sorts descending.
	 */
	public static final String DESC = "desc";
	
	//pagina di redirect logout utente
	public static final String LOGOUT_PAGE = "/logout.jsp";
	//pagina di redirect forzato a login
	public static final String LOGIN_PAGE = "/login.jsp";
	
	// Carattere in uscita il CSV per il separazione dei campi
	public static final String CSV_SEP_COLS = ";";
	// Carattere in uscita il CSV per separare le righe
	public static final String CSV_SEP_ROWS = "\n";
	// Usato da alcune azioni AJAX o AJAX xml per indicare l'esito
	public static final String OK = "OK";
	// Usato da alcune azioni AJAX o AJAX xml per indicare l'esito
	public static final String NOT_OK = "NOT_OK";
	
	
}
