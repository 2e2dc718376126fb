/*
 * Checks Pagination over Criteria, over HQL with parameters, over a plain Query and over an
 * in-memory list. It also checks PlSqlBuilder calls to a stored procedure with in and out
 * parameters. Each test loads five products, four of them described as "dado", and uses the
 * thread's session. That session is rolled back and closed afterwards.
 */
package it.ixnerex.weblibrary.data;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Date;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Paginazione e stored procedure sulla base dati di prova.
 */
public class PaginationTest {

	/**
	 * This is the per-thread session from HibernateSessionFactory, and it is reset by
	 * rollbackTransaction(true) after each test.
	 */
	private Session sessione;

	@Before
	public void prepara() throws Exception {
		Prodotto.carica(new Prodotto("P1", "dado"), new Prodotto("P2", "dado"), new Prodotto("P3", "dado"),
				new Prodotto("P4", "vite"), new Prodotto("P5", "dado"));
		sessione = HibernateSessionFactory.getSession();
	}

	@After
	public void chiudi() {
		HibernateSessionFactory.rollbackTransaction(true);
	}

	@Test
	public void criteria() {
		// With 2 rows per page, 5 products make 3 pages, and page 3 holds only the fifth code.
		Pagination pagina = new Pagination(2);
		pagina.setPage(3);
		pagina.applyFilter(sessione.createCriteria(Prodotto.class).addOrder(org.hibernate.criterion.Order.asc("codice")));
		assertEquals(Arrays.asList("P5"), Prodotto.codici(pagina.getResults()));
		assertEquals(5, pagina.getRecordCount());
		assertEquals(3, pagina.getPageCount());
		assertFalse(pagina.isNextPage());
		assertTrue(pagina.isPreviousPage());

		// A page number past the end is brought back to the last page, 3, once the filter is
		// applied.
		pagina.setPage(9);
		pagina.applyFilter(sessione.createCriteria(Prodotto.class).addOrder(org.hibernate.criterion.Order.asc("codice")));
		assertEquals(3, pagina.getPage());
		assertEquals(Arrays.asList("P5"), Prodotto.codici(pagina.getResults()));
	}

	@Test
	public void queryConESenzaConteggio() {
		HQLBuilder hql = new HQLBuilder("from Prodotto");
		hql.append("descrizione = ?", "dado");
		Pagination pagina = new Pagination(3);
		pagina.setPage(2);
		// The four "dado" rows are P1, P2, P3 and P5. With 3 per page, page 2 starts at the fourth
		// match, which is P5.
		pagina.applyFilter(new AbstractHibernateDAO(false).prepareHQL(hql), sessione, hql.getParams());
		assertEquals(4, pagina.getRecordCount());
		assertEquals(Arrays.asList("P5"), Prodotto.codici(pagina.getResults()));
		assertTrue(pagina.isPreviousPage());

		Pagination senzaConteggio = new Pagination(3);
		senzaConteggio.setPage(1);
		Query query = sessione.createQuery("select p from Prodotto p order by p.codice");
		// Given only the Query, the pagination still reports all 5 rows and a next page after the
		// first 3.
		senzaConteggio.applyFilter(query);
		assertEquals(5, senzaConteggio.getRecordCount());
		assertEquals(Arrays.asList("P1", "P2", "P3"), Prodotto.codici(senzaConteggio.getResults()));
		assertTrue(senzaConteggio.isNextPage());
	}

	@Test
	public void sottoinsiemeInMemoria() {
		List<Integer> tutti = new ArrayList<Integer>();
		for (int i = 0; i < 45; i++)
			tutti.add(i);
		Pagination pagina = new Pagination(20);
		// The record count is set by hand here, because no query supplies it. With 45 records and
		// 20 per page that gives 3 pages.
		pagina.setRecordCount(45);
		pagina.calcolaNumeroPagine();
		pagina.setPage(3);
		// Page 3 starts at index 40, which is (3 - 1) * 20, so only the last five elements, 40 to
		// 44, are kept.
		pagina.SetSubResults(tutti);
		assertEquals(3, pagina.getPageCount());
		assertEquals(Arrays.asList(40, 41, 42, 43, 44), pagina.getResults());
	}

	@Test
	public void storedProcedure() throws Exception {
		PlSqlBuilder builder = new PlSqlBuilder();
		// The procedure takes six positional parameters. Positions 1 and 2 are inputs, and 3 to 6
		// are registered as outputs, in any order.
		builder.init("calcola", 6);
		builder.setString(1, "abc");
		builder.setLong(2, 8);
		builder.registerOutParameter(6, Types.VARCHAR);
		builder.registerOutParameter(3, Types.NUMERIC);
		builder.registerOutParameter(4, Types.FLOAT);
		builder.registerOutParameter(5, Types.DATE);
		builder.execute();
		assertEquals(16, builder.getLong(3));
		assertEquals(2.0f, builder.getFloat(4), 0);
		assertEquals(Date.valueOf("2021-01-31"), builder.getDate(5));
		assertEquals("ABC", builder.getString(6));

		// Re-initialising with an unknown procedure name and no parameters makes execute throw.
		builder.init("inesistente", 0);
		try {
			builder.execute();
			fail();
		} catch (Exception e) {
		}
	}

	@Test
	public void mainDiProva() {
		PrintStream out = System.out;
		ByteArrayOutputStream stampato = new ByteArrayOutputStream();
		System.setOut(new PrintStream(stampato, true));
		try {
			// Standard output is swapped for a buffer and restored in finally, so the two printed
			// lines can be compared.
			PlSqlBuilder.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertEquals("2.5\n2020-02-29\n", stampato.toString());
	}
}
