package it.ixnerex.weblibrary.data;

import it.ixnerex.weblibrary.BusinessException;
import it.ixnerex.weblibrary.InfrastructureException;
import it.ixnerex.weblibrary.constants.AppConst;
import it.ixnerex.weblibrary.util.StringUtil;
import it.ixnerex.weblibrary.util.comparators.LabelValueBeanComparator;
import it.ixnerex.weblibrary.util.formatters.IDecodeFormatter;
import it.ixnerex.weblibrary.util.formatters.SimpleDecodeFormatter;
import it.ixnerex.weblibrary.util.list.ArrayListCustom;
import it.ixnerex.weblibrary.web.html.DropDownListOptions;
import it.ixnerex.weblibrary.web.struts.BasicSearchForm;
import it.ixnerex.weblibrary.web.struts.IBasicForm;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.struts.util.LabelValueBean;
import org.hibernate.Criteria;
import org.hibernate.LockMode;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Example;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Property;

public class AbstractHibernateDAO implements IBaseHibernateDAO {

	protected static Logger logger = Logger.getLogger("it.ixnerex.weblibrary.data");
	protected int numeroConn = 0;
	
	/**
	 * The no-argument constructor opens a transaction on connection 0 straight away.
	 */
	public AbstractHibernateDAO() {
		this(true);
	}

	/**
	 * Costruttore che parte solo con numero connessione di default iniziale
	 */
	public AbstractHibernateDAO(boolean doBeginTransaction){
		// numeroConn is set before beginTransaction so the transaction starts on connection 0.
		numeroConn = 0;
		if (doBeginTransaction){
			beginTransaction();
		}
	}

	
	@Override
	public Session getSession() {
		try{
			return HibernateSessionFactory.getSession(numeroConn);
		}
		catch(Exception e){
			logger.error("Sessione Hibernate non disponibile", e);
			return null;
		}
	}
	
	//i metodi seguenti per la gestione delle transazioni delegano agli analoghi della factory
	
	public void commitTransaction() throws InfrastructureException, BusinessException {
		HibernateSessionFactory.commitTransaction(numeroConn);
	}

	public void beginTransaction(){
		HibernateSessionFactory.beginTransaction(numeroConn);
	}
	
	public void rollbackTransaction() throws InfrastructureException{
		HibernateSessionFactory.rollbackTransaction(numeroConn);
	}

	public void refresh(Object objectToRefresh) throws InfrastructureException{
		try{
			getSession().refresh(objectToRefresh);
		}
		catch(Exception e){
			throw new InfrastructureException(
					"Impossibile ricaricare oggetto " + objectToRefresh.getClass().getName() + ". " + e.getMessage() );
		}
	}
	
	/**
	 * Salava oggetto 
	 * @param transientInstance oggetto Hibernate da salvare
	 * @throws InfrastructureException in caso di errore
	 */
    public void save(Serializable transientInstance) throws InfrastructureException {
        logger.debug("saving instance");
        try {
            getSession().save(transientInstance);
            logger.debug("save successful");
        } catch (RuntimeException re) {
        	logger.debug("ERROR - save failed: " + re.getMessage());
            // Only the message is passed on. The original exception and its stack trace are not
            // kept.
            throw new InfrastructureException(re.getMessage());
        }
    }
	
    /**
     * Cancella oggetto 
     * @param persistentInstance oggetto Hibernate da cancellare
     * @throws InfrastructureException in caso di errore
     */
    public void delete(Serializable persistentInstance) throws InfrastructureException {
    	logger.debug("deleting instance");
    	try {
    		getSession().delete(persistentInstance);
    		logger.debug("delete successful");
    	} catch (RuntimeException re) {
    		logger.debug("ERROR - delete failed: " + re.getMessage());
    		throw new InfrastructureException(re.getMessage());
    	}
    }
    
    public Serializable merge(Serializable detachedInstance) throws InfrastructureException {
    	logger.debug("merging  instance");
    	try {
    		Serializable result = (Serializable) getSession().merge(detachedInstance);
    		logger.debug("merge successful");
    		return result;
    	} catch (RuntimeException re) {
    		logger.error("ERROR - merge failed: " + re.getMessage());
    		logger.debug(re);
    		throw new InfrastructureException(re.getMessage());
    	}
    }

    /**
     * Salva o aggiorna oggetto 
     * @param instance oggetto Hibernate da salvare
     * @throws InfrastructureException in caso di errore
     */
     public void saveOrUpdate(Serializable instance) throws InfrastructureException {
    	 logger.debug("saving or updating instance");
    	 try {
    		 getSession().saveOrUpdate(instance);
    		 logger.debug("saving or updating successful");
    	 } catch (RuntimeException re) {
    		 logger.debug("ERROR - save or update failed: " + re.getMessage());
    		 throw new InfrastructureException(re.getMessage());
    	 }
     }	
     
     /**
      * Aggiunge ad un oggetto detach/load da database la stage di persistenza.
      * Non è dunque ancora salvato su database
      * @param instance
      * @throws InfrastructureException
      */
      public void lock(Serializable instance) throws InfrastructureException {
     	 logger.debug("locking instance");
     	 try {
     		 // LockMode.NONE reattaches the detached instance to the session without a version
     		 // check or database lock.
     		 getSession().lock(instance, LockMode.NONE);
     		 logger.debug("locking successful");
     	 } catch (RuntimeException re) {
     		 logger.debug("ERROR - Lock failed: " + re.getMessage());
     		 throw new InfrastructureException(re.getMessage());
     	 }
      }
     
     /**
      * Carica oggetto da database
      * N.B. serve a load dati se si implementano delle lazy initialization
      * @param entityClass
      * @param id
      * @throws InfrastructureException
      */
      public Serializable loadById(Class entityClass, Serializable id) throws InfrastructureException {
         logger.debug("loading instance");
         try {
             // load may return an uninitialised proxy without reading the database, so a missing
             // row surfaces only on first access. findById returns null instead.
             Serializable obj = (Serializable) getSession().load(entityClass, id);
             return obj;
         } catch (RuntimeException re) {
        	 logger.debug("ERROR - Load by ID failed: " + re.getMessage());
        	 throw new InfrastructureException(re.getMessage());
         }
      }
     
     /**
      * Ricerca oggetto in database dato il suo identificativo
      * @param entityClass tipo di oggetto che si cerca
      * @param id identificativo dell'oggetto che si cerca
      * @return elemento individuato o null se non presente in database
      * @throws InfrastructureException in caso di errore
      */
     public Serializable findById(Class entityClass, Serializable id) throws InfrastructureException {
    	 logger.debug("getting instance with id: " + id);
    	 try {
    		 // get returns null when no row has this id.
    		 Serializable obj = (Serializable) getSession().get(entityClass, id);
    		 return obj;
    	 } catch (RuntimeException re) {
    		 logger.debug("ERROR - Find by ID failed: " + re.getMessage());
    		 throw new InfrastructureException(re.getMessage());
    	 }
     }
    
     /**
      * Esegue ricerca basata su campioni presenti in un oggetto
      * @param instance oggetto contenente campioni da ricercare (i null non saranno considerati)
      * @return lista di istanze trovate
      * @throws InfrastructureException in caso di errore
      */
      public List findByExample(Serializable instance) throws InfrastructureException {
    	 return findByExample(instance, null, null, null, null);
      }
      
      /**
       * Esegue ricerca basata su campioni presenti in un oggetto
       * @param instance oggetto contenente campioni da ricercare (i null non saranno considerati)
       * @param orderDir direzione ordinamento
       * @param orderProperty nome campo su cui ordinare il risultato
       * @return lista di istanze trovate
       * @throws InfrastructureException in caso di errore
       */
       public List findByExample(Serializable instance, String orderDir, String orderProperty, Criteria exampleCriteria, Pagination pagination) throws InfrastructureException {
         logger.debug("finding instance by example");
         try {
        	 // A caller-supplied Criteria replaces the example, and instance is then not used.
        	 if(exampleCriteria==null){
        		 exampleCriteria = getExampleCriteria(instance);
        	 }
        		 
     		//order by
     		if(StringUtil.isNotEmpty(orderProperty) && StringUtil.isNotEmpty(orderDir)){
     			logger.debug("ordering by " + orderProperty + " " + orderDir );
     			if(orderDir.equals(AppConst.ASC))
     				exampleCriteria.addOrder(Order.asc(orderProperty));
     			else
     				exampleCriteria.addOrder(Order.desc(orderProperty));
     		}
     		
     		List results;
     		// With pagination, results come from the pagination object after it applies its
     		// filter, not from list() here.
     		if(pagination==null)
     			results = exampleCriteria.list();
     		else{
     			pagination.applyFilter(exampleCriteria);
     			results = pagination.getResults();
     		}
     		
             logger.debug("find by example successful, result size: " + results.size());
             return results;
         } catch (RuntimeException re) {
             logger.error("find by example failed", re);
             throw new InfrastructureException(re.getMessage());
         }
      }
     
		protected Criteria getExampleCriteria(Serializable instance) {
			// Example.create skips null properties, so only the fields set on instance restrict
			// the search.
			Criteria criteria = getSession().createCriteria(instance.getClass().getName()).add( Example.create(instance) );
			return criteria;
		}
     
     /**
      * Esegue ricerca basata su campioni presenti in un oggetto, ritorna l'unico elemento individuato
      * @param instance oggetto contenente campioni da ricercare (i null non saranno considerati)
      * @return istanza trovata
      * @throws InfrastructureException in caso di errore
      */
      public Serializable findOneByExample(Serializable instance) throws InfrastructureException {
        logger.debug("finding instance by example");
        try {
            // uniqueResult returns null when nothing matches and throws, rewrapped below, when
            // more than one row matches.
            Serializable results = (Serializable) getSession().createCriteria(instance.getClass().getName()).add( Example.create(instance) ).uniqueResult();
            return results;
        } catch (RuntimeException re) {
            logger.error("find by example failed", re);
            throw new InfrastructureException(re.getMessage());
        }
     }
      
      /**
       * Esegue una query hql
       * @param queryString HQL da eseguire
       * @return lista dei risultati
       * @throws InfrastructureException in caso di problemi
       */
       public List find(String queryString) throws InfrastructureException {
    	   // The cast selects the array overload, and null means no parameters.
    	   return find(queryString, (Object[]) null);
       }
       
       
       /**
        * Esegue una query hql
        * @param queryString HQL da eseguire
        * @param value parametro
        * @return lista dei risultati
        * @throws InfrastructureException in caso di problemi
        */
        public List find(String queryString, Object value) throws InfrastructureException {
        	// A single value, even null, becomes one positional parameter.
        	return find(queryString, new Object[] {value});
        }
       
       /**
        * Esegue una query hql
        * @param queryString HQL da eseguire
        * @param values parametri
        * @return lista dei risultati
        * @throws InfrastructureException in caso di problemi
        */
        public List find(String queryString, Object[] values) throws InfrastructureException {
        	List list = null;
        	
        	
			try {
				Query queryObject = prepareHQL(queryString, values);

				list = queryObject.list();
			} catch (RuntimeException re) {
				logger.error("find failed", re);
				throw new InfrastructureException(re.getMessage());
			}
			
			return list;
            
        }
        
        /**
         * Preparazione query HQL con modalita' standard
         * @param queryString HQL
         * @param values insieme parametri
         * @param session session hibernate, se null viene usata quella standard
         * @return query pronta per essere eseguita
         */
        public Query prepareHQL(String queryString, Object[] values, Session session) {
        	
        	// A null session falls back to this DAO's session on numeroConn.
        	if(session == null){
        	  session = getSession();
        	}

        	// Parameters are bound by position from 0, so values must follow the order of the ?
        	// placeholders in the HQL.
        	Query queryObject = session.createQuery(queryString);
            if (values != null) {
                for (int i=0; i < values.length; i++) {
               		queryObject.setParameter(i, values[i]);
                }
                return queryObject;
            }
            else {
            	return queryObject;
            }
        }
        
        /**
         * Preparazione query HQL con modalita' standard
         * @param queryString HQL
         * @param values insieme parametri
         * @return query pronta per essere eseguita
         */
        public Query prepareHQL(String queryString, Object[] values) {
        	return prepareHQL(queryString, values, null);
        }

        /**
         * Preparazione query HQL con modalita' HQLBuilder
         * @param hqlBuilder HQLBuilder che come output fornisce oggetto query da eseguire
         * @return query pronta per essere eseguita
         */ 
        public Query prepareHQL(HQLBuilder hqlBuilder) {
        	return prepareHQL(hqlBuilder.getQuery().toString(), hqlBuilder.getParams().toArray());
        }        
        
        /**
         * Preparazione query HQL con modalita' HQLBuilder
         * @param hqlBuilder HQLBuilder che come output fornisce oggetto query da eseguire
         * @return query pronta per essere eseguita
         */ 
        public Query prepareHQL(HQLBuilder hqlBuilder, Session session) {
        	return prepareHQL(hqlBuilder.getQuery().toString(), hqlBuilder.getParams().toArray(), session);
        }  
        
        /**
         * Preparazione query SQL con modalita' standard
         * @param queryObject query preparata a cui assegnare i parametri
         * @return query pronta per essere eseguita
         */ 
        public Query prepareSQL(Query queryObject, Object[] values) throws InfrastructureException {
        	try {
                if (values != null) {
                    for (int i=0; i < values.length; i++) {
                   		// Same positional binding as prepareHQL, with binding errors wrapped as
                   		// InfrastructureException.
                   		queryObject.setParameter(i, values[i]);
                    }
                    return queryObject;
                }
                else {
                	return queryObject;
                }
            } catch (RuntimeException re) {
                logger.error("prepareSQL failed", re);
                throw new InfrastructureException(re.getMessage());
            }
        }
        
        /**
         * Cerca un'entità a partire dai parametri trasferiti dal form
         * @param instance entità da integrare con i dati del form
         * @param form oggetto che contiene i parametri estratti dal JSP
         * @return lista di istanze trovate
         * @throws InfrastructureException in caso di errore
         */
        public List findByForm(Serializable instance, IBasicForm form) throws InfrastructureException {
            try {
            	// The form's values are copied onto instance. Any failure is logged, and the
            	// caller sees only a generic message.
            	instance = form.toPojo(instance);
            }catch(Exception e){
            	logger.error("Errore copia properties da form a instance: " + e.getMessage());
                throw new InfrastructureException("Impossibile determinare parametri di ricerca");
            }
            
            // Only a BasicSearchForm carries sort field and direction, so other forms search
            // unordered.
            if(form instanceof BasicSearchForm){
            	return findByExample(instance, ((BasicSearchForm)form).getOrderDir(), ((BasicSearchForm)form).getOrderBy(), null, null);
            }
            else{
            	return findByExample(instance);
            }
          }
        
        
        /**
         * Cerca un'entità a partire dai parametri trasferiti dal form
         * @param instance entità da integrare con i dati del form
         * @param form oggetto che contiene i parametri estratti dal JSP
         * @return paginazione contenente i risultati trovati
         * @throws InfrastructureException in caso di errore
         */
        public Pagination findByFormPaged(Serializable instance, IBasicForm form, Pagination pagination) throws InfrastructureException {
            try {
            	instance = form.toPojo(instance);
            }catch(Exception e){
            	logger.error("Errore elaborazione parametri di ricerca: " + e.getMessage());
                throw new InfrastructureException("Errore elaborazione parametri di ricerca");
            }
            
            if(form instanceof BasicSearchForm){
            	pagination.setResults(findByExample(instance, ((BasicSearchForm)form).getOrderDir(), ((BasicSearchForm)form).getOrderBy(), null, pagination));
            }
            else{
            	// Forms that are not a BasicSearchForm get the full unpaged result list stored in
            	// pagination.
            	pagination.setResults(findByExample(instance));
            }
            
            return pagination;
          }
        
         
		/**
		 * Prepara opzioni per drop down list
		 * @param records lista bean da cui caricare la dropdown
		 * @return lista LabelValueBean mappati con effective bean a database  
		 * @throws InfrastructureException in caso di errore
		 */
		public ArrayList getDropDownList(List records) throws InfrastructureException{

			//opzioni drop down list
			DropDownListOptions params = getDropDownListOptionsDefault();
			
			return getDropDownList(records, params);
		}

		/**
		 * Prepara opzioni per drop down list
		 * @param records lista bean da cui caricare la dropdown
		 * @return lista LabelValueBean mappati con effective bean a database, con voce aggiuntiva qualsiasi 
		 * @throws InfrastructureException in caso di errore
		 */
		public ArrayList getDropDownListEvery(List records) throws InfrastructureException{

			//opzioni drop down list
			DropDownListOptions params = getDropDownListOptionsEvery();
			
			return getDropDownList(records, params);
		}

		/**
		 * Prepara opzione nessuna per drop down list
		 * @param records lista bean da cui caricare la dropdown
		 * @return lista LabelValueBean mappati con effective bean a database, con voce aggiuntiva nessun
		 * @throws InfrastructureException in caso di errore
		 */
		public ArrayList getDropDownListEmpty(List records) throws InfrastructureException{

			//opzioni drop down list
			DropDownListOptions params = getDropDownListOptionsEmpty();
			
			return getDropDownList(records, params);
		}

		/**
		 * Prepara opzione nessuna per drop down list
		 * @param records lista bean da cui caricare la dropdown
		 * @return lista LabelValueBean mappati con effective bean a database, senza alcuna opzione qualsiasi/nessuna
		 */
		public ArrayList getDropDownListNoOptions(List records) throws InfrastructureException{

			//opzioni drop down list
			DropDownListOptions params = getDropDownListNoOptions();
			
			return getDropDownList(records, params);
		}

		/**
		 * Crea opzioni default dropdownlist
		 */
		public DropDownListOptions getDropDownListOptionsDefault(){
			return new DropDownListOptions();
		}

		/**
		 * Crea opzioni dropdownlist con voce qualsiasi
		 */
		public DropDownListOptions getDropDownListOptionsEvery(){
			// Only the "qualsiasi" entry is set: getDropDownList rejects options without a record
			// object and label and value getters, so whoever uses these options must set them.
			DropDownListOptions params = new DropDownListOptions();
			params.setOpzioneQualsiasiValue(AppConst.QUALSIASI_VALUE);
			return params;
		}

		/**
		 * Crea opzioni dropdownlist con voce nessuna
		 */
		public DropDownListOptions getDropDownListOptionsEmpty(){
			DropDownListOptions params = new DropDownListOptions();
			params.setOpzioneQualsiasiValue(AppConst.NO_VALUE);
			params.setOpzioneQualsiasiLabel(AppConst.QUALSIASI_TESTO_NESSUNO);
			return params;
		}

		/**
		 * Crea opzioni dropdownlist senza voci aggiuntive
		 */
		public DropDownListOptions getDropDownListNoOptions(){
			DropDownListOptions params = new DropDownListOptions();
			return params;
		}

		

		/**
		 * Prepara opzioni per drop down list
		 * @param records lista bean cui valore deve essere considerato per il caricamento della dropdown
		 * @param param opzioni di creazione della drop down list
		 * @return lista LabelValueBean mappati con effective bean a database  
		 * @throws InfrastructureException in caso di errore
		 */
		public ArrayList getDropDownList(List<Object> records, DropDownListOptions param) throws InfrastructureException{
			String label = "";
			Class classe =null;
			ArrayList dropDownList = null;
			try{
				// A missing option raises InfrastructureException, which the catch below rewraps
				// with an empty class name because classe is still null.
				if(param.getRecordObject() == null || param.getLabelMethod() == null || param.getValueMethod() == null){
					throw new InfrastructureException("Parametri non validi");
				}
				// Getters are looked up on the class of the sample record, not on each record's
				// class. Every record must be an instance of that class, or invoke fails and the
				// whole list is rejected.
				classe = param.getRecordObject().getClass();
				
				dropDownList = new ArrayList();
				// A null records list returns an empty list without the "any" entry. An empty list
				// still gets that entry, labelled QUALSIASI_TESTO_NESSUNO unless a label is set.
				if(records==null) return dropDownList;
					
				//opzione qualsiasi
				if(param.getOpzioneQualsiasiValue() != null){
					if(records.size() >= 1){
						dropDownList.add(new LabelValueBean(param.getOpzioneQualsiasiLabel() != null ? param.getOpzioneQualsiasiLabel() : AppConst.QUALSIASI_TESTO_DEFAULT, param.getOpzioneQualsiasiValue()));
					}
					else if(records.size() == 0){
						dropDownList.add(new LabelValueBean(param.getOpzioneQualsiasiLabel() != null ? param.getOpzioneQualsiasiLabel() : AppConst.QUALSIASI_TESTO_NESSUNO, param.getOpzioneQualsiasiValue()));
					}
				}
				
				for(int i = 0 ; i < records.size() ; i++){
					Object record = records.get(i);
					Method meth = classe.getMethod( param.getValueMethod() );
					// A getter returning null fails on toString and, like any failure here,
					// discards the whole list.
					String value = meth.invoke( record ).toString();
					
					label = "";
					for(int j = 0 ; j < param.getLabelMethod().length ; j++){
						meth = classe.getMethod( param.getLabelMethod()[j] );
						label += meth.invoke( record ).toString();
						
						// Label parts are joined with " - ", e.g. getters giving "RM" and "Roma"
						// yield "RM - Roma".
						if(j + 1 < param.getLabelMethod().length) label += " - ";
					}
					
					// Keeps the first 80 characters and appends " ...", so a 100-character label
					// becomes 84 characters. The value prefix added below is not counted.
					if(param.isLimitsLabel() && label.length() > DropDownListOptions.MAX_LENGTH_LABEL){
						label = label.substring(0, DropDownListOptions.MAX_LENGTH_LABEL) + " ...";
					}
					
					if(param.isDescrizioneEstesa()){
						label = value + " - " + label;
					}
					
					// Exclusion compares the text produced by toString, so excluded values must be
					// given in that same text form.
					if(param.getValueToExclude() == null || !param.getValueToExclude().contains(value)){
						dropDownList.add(new LabelValueBean(label,value));
					}
				}
				
				return dropDownList;
			}
			catch(Exception ex){
				String nomeClasse = classe != null ? classe.getName() : "";
				logger.error("Impossibile caricare drop down list " + nomeClasse, ex);
				throw new InfrastructureException("Impossibile caricare drop down list " + nomeClasse);
			}
		}

		
		/**
		 * Ricercare dati per CAMPIO-AUTOCOMPLETAMENTO
		 * @param classTofind classe da ricercare
		 * @param propertyToFind nome property su cui fare la ricerca (campo db)
		 * @param valueToFind valore da cercare
		 * @return List<classTofind> eventuale elenco elementi che soddisfano la ricerca
		 */
		public List findForAutocompletionBox(Class classTofind, String propertyToFind, String valueToFind){

			Property property = Property.forName(propertyToFind);
			
			// Case-insensitive contains match, ordered by the same property. A % or _ in the value
			// acts as a LIKE wildcard.
			List list = getSession().createCriteria(classTofind)
			.add( property.like(prepareForLikeSearch(valueToFind)).ignoreCase()  )
			.addOrder( property.asc() ).list();
			
			return list;
		}		

		/**
		 * Ritorna stati possibili SI e NO per opzione dropdown
		 * con una possibile opzione nessuno iniziale
		 * 
		 */
		public Object getYesNoForDropDownList(String opzioneNessuno) {
			
			ArrayList<LabelValueBean> statiNotifica = new ArrayList();
			
			// The optional "none" entry, when requested, comes first with value NO_VALUE.
			if(opzioneNessuno!=null)
			statiNotifica.add(new LabelValueBean(opzioneNessuno, AppConst.NO_VALUE));

			statiNotifica.add(new LabelValueBean(AppConst.SI_DESC, AppConst.SI));
			statiNotifica.add(new LabelValueBean(AppConst.NO_DESC, AppConst.NO));
			
			return statiNotifica;
		}
		
		/**
		 * Ritorna stati possibili APERTO e CHIUSO per opzione dropdown
		 * con una possibile opzione nessuno iniziale
		 * 
		 */
		public Object getApertoChiusoForDropDownList(String opzioneNessuno) {
			
			ArrayList<LabelValueBean> statiNotifica = new ArrayList();
			
			if(opzioneNessuno!=null)
			statiNotifica.add(new LabelValueBean(opzioneNessuno, AppConst.NO_VALUE));
			
			// Label and value are both the code, so the list shows "A" and "C".
			statiNotifica.add(new LabelValueBean(AppConst.APERTO, AppConst.APERTO));
			statiNotifica.add(new LabelValueBean(AppConst.CHIUSO, AppConst.CHIUSO));
			
			return statiNotifica;
		}
		

		
		/**
		 * Prepara e ritorna callable statement per chiamata stored procedure
		 * N.B. NON CHIUDERE LO STATEMENT FINO A DOPO AVER LETTO SET OUT
		 * @param spName nome store procedure
		 * @param spParamsCount numero parametri store procedure
		 * @return callable statement per chiamata stored procedure
		 * @throws SQLException 
		 */
		public CallableStatement getStmtForSPCall(String spName, int spParamsCount) throws SQLException {
	        // Goes to the factory directly rather than through getSession(), on this DAO's
	        // connection number.
	        Connection conn = HibernateSessionFactory.getSession(numeroConn).connection();
	        
			// Builds JDBC call escape syntax with one placeholder per parameter, e.g. "P" with 3
			// gives "{call P(?,?,?)}" and with 0 gives "{call P()}".
			String sqlCall = "{call " + spName + "(";
			
			for(int i = 0; i < spParamsCount; i++){
				sqlCall += "?";
				if(i + 1 < spParamsCount)
					sqlCall += ",";
			}
			
			sqlCall += ")}";
			
	        CallableStatement cstmt = conn.prepareCall(sqlCall);
	        return cstmt;			
		}
		
	    /**
	     * Prova a chiudere statement
	     * @param cstmt statement da chiudere
	     */
	    public void closeStmt(CallableStatement cstmt){
			//chiusura statement
	        try {
				// Any close failure, including a null statement, is only logged, so this method
				// never throws.
				cstmt.close();
			} catch (Exception e) {
				logger.warn("Statement non chiuso");
				logger.debug(e);
			}
	    }

		/**
		 * Prepara stringa per ricerca like DB
		 * @param string stringa da mettere in like
		 * @return stringa con simbolo percentuale prima e dopo la string
		 */
		public static String prepareForLikeSearch(String string){
			return prepareForLikeSearch(string, true);
		}
		
		/**
		 * Prepara stringa per ricerca like DB
		 * @param string stringa da mettere in like
		 * @param contains true se "contiene" (percentual-string-percentual), false se "inizia con" (string-percentual)
		 * @return stringa con simbolo percentuale prima e dopo la string
		 */
		public static String prepareForLikeSearch(String string, boolean contains){
			// e.g. "ab" gives "%ab%" when contains is true and "ab%" otherwise.
			return contains ? "%" + string + "%" : string + "%";
		}
		
		/**
		 * Implementata in quei DAO che effettuano validazioni generiche dell'oggetto in ingresso
		 * creando inoltre un elenco degli errori rilevati
		 * @param instance
		 * @return elenco errori analisi o null se ok
		 */
		@Override
		public ArrayListCustom validate(Serializable instance) {
			// A null old instance means there is no saved copy to compare with, as on insert.
			return validate(null, instance);
		}

		/**
		 * Implementata in quei DAO che effettuano validazioni generiche dell'oggetto in ingresso confrontato con un suo eventuale oggetto già salvato a db (salvataggi ed update)
		 * creando inoltre un elenco degli errori rilevati
		 * @param oldInstance
		 * @param newInstance
		 * @return elenco errori analisi o null se ok
		 */
		@Override
		public ArrayListCustom validate(Serializable oldInstance, Serializable newInstance) {
			// The base DAO reports no errors, and null means the instance passed validation.
			return null;
		}
		
		/**
		 * Decodifica un codice data la lista dei possibili valori e label
		 * @param codice codice da decodificare
		 * @param options oggetto contenente opzioni
		 * @return stringa contenente codice decodificato
		 */
		public String decode(String codice, Object options){
			return decode(codice, options, new SimpleDecodeFormatter());
		}		
		
		/**
		 * Decodifica un codice data la lista dei possibili valori e label
		 * @param codice codice da decodificare
		 * @param options oggetto (in genere List) contenente le possibili scelte tra cui potrebbe trovarsi il codice in esame
		 * @param formatter formatter con cui formattare decode param
		 * @return stringa contenente codice decodificato
		 */
		public String decode(String codice, Object options, IDecodeFormatter formatter){
			String descrizione = null;
			
			// A null code is formatted with an empty description, while a code missing from the
			// list gets a null one.
			if(codice!=null){
				// options must be a List. It is sorted in place, so the caller's list keeps the
				// new order after decode returns.
				List list = (List) options;
				//sort list
				Collections.sort(list,new LabelValueBeanComparator());
				// binarySearch only works on a list sorted with the same comparator, which is why
				// the sort above uses a LabelValueBeanComparator too. A negative position means
				// the code is absent, and descrizione stays null for the formatter.
				int pos = Collections.binarySearch(list, new LabelValueBean("",codice),new LabelValueBeanComparator());
				if(pos>-1){
					descrizione = ((LabelValueBean)list.get(pos)).getLabel();
				}
			}
			else{
				descrizione = "";
			}
			return formatter.format(codice, descrizione);
		}
		
		public void evict(Object persistentObject){
			// Detaches the object so later changes to it are no longer flushed by this session.
			getSession().evict(persistentObject);
		}
		
		
		public int getNumeroConn() {
			return numeroConn;
		}

		/**
		 * Later session and transaction calls go to the new connection, while a transaction begun
		 * in the constructor stays on the previous one.
		 */
		public void setNumeroConn(int numeroConn) {
			this.numeroConn = numeroConn;
		}
		
}
