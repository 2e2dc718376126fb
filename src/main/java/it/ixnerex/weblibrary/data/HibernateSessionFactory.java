/*
 * Hands each thread its own Hibernate session and transaction for one of two connections, numbered
 * 0 and 1. Each connection has its own config file name, Configuration, SessionFactory and pair of
 * ThreadLocal slots. A factory is built lazily from configFileDir on the first getSession for its
 * connection, under a lock on the class. beginTransaction opens the session if needed,
 * commitTransaction and rollbackTransaction end the transaction but keep the session, and
 * closeSession empties both slots. Any number other than 0 or 1 throws HibernateException in every
 * per-connection method.
 */
package it.ixnerex.weblibrary.data;

import it.ixnerex.weblibrary.BusinessException;
import it.ixnerex.weblibrary.InfrastructureException;

import java.io.File;

import org.apache.log4j.Logger;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.cfg.Configuration;
import org.hibernate.exception.ConstraintViolationException;

public class HibernateSessionFactory {

	private static String CONFIG_FILE_NAME = "hibernate.cfg.xml";
    private static final ThreadLocal<Session> threadLocalSession = new ThreadLocal<Session>();
    private static final ThreadLocal<Transaction> threadLocalTransaction = new ThreadLocal<Transaction>();
    private static Configuration configuration = new Configuration();
    private static SessionFactory sessionFactory;

    /**
     * Both names default to the same file, and rebuildSessionFactory(1) skips configuration while
     * they are equal, so connection 1 stays unconfigured until setCONFIG_FILE_NAME_1 names a
     * different existing file.
     */
    private static String CONFIG_FILE_NAME_1 = "hibernate.cfg.xml";
    private static final ThreadLocal<Session> threadLocalSession_1 = new ThreadLocal<Session>();
    private static final ThreadLocal<Transaction> threadLocalTransaction_1 = new ThreadLocal<Transaction>();
    private static Configuration configuration_1 = new Configuration();
    private static SessionFactory sessionFactory_1;

	protected static Logger logger = Logger.getLogger("it.ixnerex.weblibrary.data");

	// Directory in cui cercare i file di configurazione di hibernate
    private static String configFileDir = null;
	public static String getConfigFileDir() {
		return configFileDir;
	}

	public static void setConfigFileDir(String p_configFileDir) {
		configFileDir = p_configFileDir;
	}

	private HibernateSessionFactory() {	}

	// Restituisce la sessione del thread corrente per la connessione indicata,
	// aprendone una nuova se assente o chiusa
	public static Session getSession(int numeroConn) {

		ThreadLocal<Session> localTh;
		if (numeroConn==0) {
			localTh = threadLocalSession;
		} else if (numeroConn==1) {
			localTh = threadLocalSession_1;
		} else {
			throw new HibernateException("Numero connessione "+numeroConn+" non riconosciuto");
		}

		Session session = localTh.get();

		// A session stays bound to the thread until closeSession, and one closed elsewhere is
		// replaced here by a fresh one from the factory.
		if (session == null || !session.isOpen()) {
			if (numeroConn==0) {
				// The null check runs under the class lock so concurrent first calls build the
				// factory once.
				synchronized (HibernateSessionFactory.class) {
					if (sessionFactory == null) {
						rebuildSessionFactory(numeroConn);
					}
				}
				// If building the factory fails, rebuildSessionFactory throws.
				session = (sessionFactory != null) ? sessionFactory.openSession(): null; 
			} else if (numeroConn==1) {

				synchronized (HibernateSessionFactory.class) {
					if (sessionFactory_1 == null) {
						rebuildSessionFactory(numeroConn);
					}
				}
				// When connection 1 has no config of its own, its factory stays null, so this
				// returns null and stores it; each later call retries the build.
				session = (sessionFactory_1 != null) ? sessionFactory_1.openSession(): null;
			}

			localTh.set(session);
		}


		return session;
	}

	public static Session getSession() { return HibernateSessionFactory.getSession(0); }

    public static void closeSession(int numeroConn) {
	    ThreadLocal<Session> localTh;
		if (numeroConn==0) {
			localTh = threadLocalSession;
		} else if (numeroConn==1) {
			localTh = threadLocalSession_1;
		} else {
			throw new HibernateException("Numero connessione "+numeroConn+" non riconosciuto");
		}
    	Session session = localTh.get();
        // The slot is cleared before closing, so the thread never keeps a closed session, nor its
        // transaction.
        localTh.set(null);
        (numeroConn==0 ? threadLocalTransaction : threadLocalTransaction_1).set(null);
        if (session != null && session.isOpen()) session.close();

	}

	  public static void closeSession() { HibernateSessionFactory.closeSession(0); }

	  public static void beginTransaction(int numeroConn) {
		  ThreadLocal<Transaction> localTh;
	      if (numeroConn==0) {
	 		 localTh = threadLocalTransaction;
		  } else if (numeroConn==1) {
			 localTh = threadLocalTransaction_1;
		  } else {
			 throw new HibernateException("Numero connessione "+numeroConn+" non riconosciuto");
		  }
		  // A transaction already held by the thread is kept, so a second begin before commit or
		  // rollback reuses the first one.
		  Transaction tx = localTh.get();
	      if (tx == null) {
	    	  // This may open the thread's session, and build the factory, through getSession.
	    	  tx = getSession(numeroConn).beginTransaction();
	          localTh.set(tx);
	      }
	  }

	  public static void beginTransaction() { HibernateSessionFactory.beginTransaction(0); }

	  /**
	   * Esegue il flush della sessione e committa la transazione corrente, se non e'
	   * gia' stata committata o rollbackata. Se si verificano problemi fa rollback.
	   */
	  public static void commitTransaction(int numeroConn) throws BusinessException, InfrastructureException {

		  ThreadLocal<Transaction> localTh;
	      if (numeroConn==0) {
			 localTh = threadLocalTransaction;
		  } else if (numeroConn==1) {
			 localTh = threadLocalTransaction_1;
		  } else {
			 throw new HibernateException("Numero connessione "+numeroConn+" non riconosciuto");
		  }
		  Transaction tx = localTh.get();
	      try {
	    	  // Flush runs even with no transaction held; pending writes that break a constraint
	    	  // fail here or in commit, both inside the try.
	    	  getSession(numeroConn).flush();
	    	  if (tx != null && ! tx.wasCommitted() && ! tx.wasRolledBack()) {
	    	      tx.commit();
	    	  }
	    	  // The slot is cleared only on success; on failure rollbackTransaction clears it.
	    	  localTh.set(null);
	      }
	      catch (ConstraintViolationException ce) {
	    	  // A constraint violation becomes a BusinessException with a readable message after
	    	  // rollback and logging; any other failure is rolled back and wrapped in
	    	  // InfrastructureException. The session stays open in both cases.
	    	  rollbackTransaction(numeroConn);
	    	  String msg = "Vincolo database violato. Si \u00e8 verificata una delle seguenti situazioni: a) chiave duplicata; b) uno o pi\u00f9 campi non correttamente valorizzati; c) integrita' referenziale violata";
				logger.error(msg,ce);
	    	  throw new BusinessException(msg);
	      }
	      catch (Exception ex) {
	    	  rollbackTransaction(numeroConn);
	    	  throw new InfrastructureException(ex);
	      }
	  }

	  public static void commitTransaction() throws BusinessException, InfrastructureException { HibernateSessionFactory.commitTransaction(0); }

	  public static void rollbackTransaction(int numeroConn) { rollbackTransaction(false,numeroConn); }

	  public static void rollbackTransaction() { HibernateSessionFactory.rollbackTransaction(false,0); }
	  public static void rollbackTransaction(boolean closeSession) { HibernateSessionFactory.rollbackTransaction(closeSession,0); }

	  public static void rollbackTransaction(boolean closeSession, int numeroConn) {
		  ThreadLocal<Transaction> localTh;
	      if (numeroConn==0) {
			 localTh = threadLocalTransaction;
		  } else if (numeroConn==1) {
			 localTh = threadLocalTransaction_1;
		  } else {
			 throw new HibernateException("Numero connessione "+numeroConn+" non riconosciuto");
		  }
		  Transaction tx = localTh.get();
	      try {
	    	  // The slot is emptied before the rollback, so even if rollback throws, the thread
	    	  // holds no transaction and the next beginTransaction starts a new one.
	    	  localTh.set(null);
	    	  if (tx != null && ! tx.wasCommitted() && ! tx.wasRolledBack()) {
	    		  tx.rollback();
	    	  }
	      } catch (HibernateException ex) {
	    	  throw ex;
	      } finally {
	    	  // With closeSession true the session is closed whether or not the rollback
	    	  // succeeded.
	    	  if (closeSession) closeSession(numeroConn);
	      }
	  }

	  public static void rebuildSessionFactory() throws HibernateException {
		  HibernateSessionFactory.rebuildSessionFactory(0);
	  }

	  public static void rebuildSessionFactory(int numeroConn) throws HibernateException {
		  try {
			  if (numeroConn==0) {
				    // With configFileDir null, java.io.File resolves the name against the working
				    // directory.
				    File f = new File(configFileDir, CONFIG_FILE_NAME);
				    configuration.configure(f);

					sessionFactory = configuration.buildSessionFactory();
			  } else if (numeroConn==1) {
				  // La seconda connessione viene configurata solo se ha un file proprio
				  File file_conn_1 = new File(configFileDir, CONFIG_FILE_NAME_1);
				  if( file_conn_1.exists() && !file_conn_1.isDirectory() && !CONFIG_FILE_NAME.equals(CONFIG_FILE_NAME_1)) {
					  configuration_1.configure(file_conn_1);
					  sessionFactory_1 = configuration_1.buildSessionFactory();
				  }
			  } else {
				  throw new HibernateException("Numero connessione "+numeroConn+" non riconosciuto");
			  }
		} catch (Exception e) {
			// Any failure, including a bad config file, is printed and rethrown as
			// HibernateException, which getSession passes on to its caller; the factory field
			// keeps its previous value.
			System.err.println("%%%% Error Creating SessionFactory %%%%");
			e.printStackTrace();
			throw new HibernateException("Error Creating SessionFactory", e);
		}
		
	}

	/**
	 * These return null until the matching factory has been built.
	 */
	public static SessionFactory getSessionFactory() { return sessionFactory; }
	public static SessionFactory getSessionFactory_1() { return sessionFactory_1; }
	public static Configuration getConfiguration() { return configuration; }
	public static Configuration getConfiguration_1() { return configuration_1; }
	public static String getCONFIG_FILE_NAME() {return CONFIG_FILE_NAME;}
	/**
	 * Changing a file name affects only the next rebuild; a factory already built keeps its
	 * configuration.
	 */
	public static void setCONFIG_FILE_NAME(String configFileName) {CONFIG_FILE_NAME = configFileName;}
	public static String getCONFIG_FILE_NAME_1() {return CONFIG_FILE_NAME_1;}
	public static void setCONFIG_FILE_NAME_1(String configFileName1) {CONFIG_FILE_NAME_1 = configFileName1;}
}
