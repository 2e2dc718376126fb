/*
 * Exercises HibernateSessionFactory's per-thread sessions and transactions, and its second
 * connection. Each test starts from an emptied Prodotto table and ends with a rollback that also
 * closes the session. Committed data is read back through a separate, short-lived session.
 */
package it.ixnerex.weblibrary.data;

import static org.junit.Assert.*;

import it.ixnerex.weblibrary.BusinessException;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class HibernateSessionFactoryTest {

	@Before
	public void prepara() throws Exception {
		// Empties the table so that each test starts with no rows.
		Prodotto.carica();
	}

	@After
	public void chiudi() {
		// Passing true discards any open transaction and closes the thread's session, so the next
		// test starts with a new session.
		HibernateSessionFactory.rollbackTransaction(true);
	}

	/**
	 * Opens a session outside the per-thread one, so it sees only committed rows, and closes it
	 * before returning.
	 */
	private static Prodotto cerca(String codice) {
		Session nuova = HibernateSessionFactory.getSessionFactory().openSession();
		try {
			return (Prodotto) nuova.createQuery("from Prodotto where codice = ?").setParameter(0, codice).uniqueResult();
		} finally {
			nuova.close();
		}
	}

	@Test
	public void unaSessionePerThread() throws Exception {
		Session sessione = HibernateSessionFactory.getSession();
		// Connection number 0 is the default, so both calls return the same per-thread session.
		assertSame(sessione, HibernateSessionFactory.getSession(0));
		final Session[] altra = new Session[1];
		// The other thread gets its own session and closes it, so nothing stays open after join.
		Thread thread = new Thread() {
			public void run() {
				altra[0] = HibernateSessionFactory.getSession();
				HibernateSessionFactory.closeSession();
			}
		};
		thread.start();
		thread.join();
		assertNotNull(altra[0]);
		assertNotSame(sessione, altra[0]);
		HibernateSessionFactory.closeSession();
		assertFalse(sessione.isOpen());
		// After closeSession a later getSession opens a new session.
		Session riaperta = HibernateSessionFactory.getSession();
		assertNotSame(sessione, riaperta);
		assertTrue(riaperta.isOpen());
	}

	@Test
	public void transazioni() throws Exception {
		HibernateSessionFactory.beginTransaction();
		HibernateSessionFactory.getSession().save(new Prodotto("A1", "annullato"));
		// A second begin does not keep the first save out of the rollback: A1 is not found
		// afterwards.
		HibernateSessionFactory.beginTransaction();
		HibernateSessionFactory.rollbackTransaction();
		HibernateSessionFactory.closeSession();
		assertNull(cerca("A1"));

		HibernateSessionFactory.beginTransaction();
		HibernateSessionFactory.getSession().save(new Prodotto("B1", "confermato"));
		HibernateSessionFactory.commitTransaction();
		assertEquals("confermato", cerca("B1").getDescrizione());

		// Calling begin, then closeSession, then begin again still lets a later commit write its
		// row.
		HibernateSessionFactory.beginTransaction();
		HibernateSessionFactory.closeSession();
		HibernateSessionFactory.beginTransaction();
		HibernateSessionFactory.getSession().save(new Prodotto("E1", "dopo una sessione chiusa"));
		HibernateSessionFactory.commitTransaction();
		assertNotNull(cerca("E1"));
	}

	@Test
	public void vincoloViolatoAlCommit() throws Exception {
		HibernateSessionFactory.beginTransaction();
		HibernateSessionFactory.getSession().save(new Prodotto("C1", "primo"));
		// The second save repeats the code C1, so the failure comes at commit and is reported as a
		// BusinessException.
		HibernateSessionFactory.getSession().save(new Prodotto("C1", "doppio"));
		try {
			HibernateSessionFactory.commitTransaction();
			fail();
		} catch (BusinessException e) {
			assertTrue(e.getMessage().startsWith("Vincolo database violato."));
		}
		HibernateSessionFactory.closeSession();
		// The failed commit leaves neither C1 row in the table.
		assertNull(cerca("C1"));
	}

	@Test
	public void rollbackChiudeLaSessione() {
		HibernateSessionFactory.beginTransaction();
		Session sessione = HibernateSessionFactory.getSession();
		HibernateSessionFactory.rollbackTransaction(true);
		assertFalse(sessione.isOpen());
	}

	@Test
	public void secondaConnessione() throws Exception {
		// Connection 1 returns null until its configuration file name is set.
		assertNull(HibernateSessionFactory.getSession(1));
		HibernateSessionFactory.setCONFIG_FILE_NAME_1("hibernate1.cfg.xml");
		Session sessione = HibernateSessionFactory.getSession(1);
		assertNotNull(sessione);
		assertNotSame(HibernateSessionFactory.getSessionFactory(), HibernateSessionFactory.getSessionFactory_1());
		HibernateSessionFactory.beginTransaction(1);
		sessione.save(new Prodotto("D1", "altra base dati"));
		HibernateSessionFactory.commitTransaction(1);
		HibernateSessionFactory.closeSession(1);
		// D1 was committed through connection 1, which uses a different session factory, so the
		// default lookup finds nothing.
		assertNull(cerca("D1"));
		try {
			// A connection number that is not recognised, such as 2, raises a HibernateException
			// that names the number.
			HibernateSessionFactory.getSession(2);
			fail();
		} catch (HibernateException e) {
			assertEquals("Numero connessione 2 non riconosciuto", e.getMessage());
		}
	}
}
