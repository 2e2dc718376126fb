/*
 * Checks how HQLBuilder turns conditions into a where clause and a positional parameter list.
 * Conditions whose value is null or blank are dropped, like values are upper-cased and wrapped in
 * percent signs, and string values are converted to the requested class. An order by clause is
 * appended only when the field list is accepted.
 */
package it.ixnerex.weblibrary.data;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class HQLBuilderTest {

	@Test
	public void condizioniEParametri() {
		HQLBuilder hql = new HQLBuilder("from Prodotto p");
		// The value is trimmed, so the parameter list holds "P1".
		hql.append("p.codice = ?", " P1 ");
		// A blank value drops the whole condition, and it adds no "and" and no parameter.
		hql.append("p.descrizione = ?", "  ");
		hql.append("p.id = ?", null, Long.class);
		// The like value is upper-cased and wrapped, so "da" becomes "%DA%".
		hql.appendLike("p.descrizione like ?", "da");
		// The string "7" is converted to the Long 7 because Long.class is requested.
		hql.append("p.id = ?", "7", Long.class);
		hql.appendIn("p.codice", new Object[] { "P1", "P2" }, String.class);
		// An empty array adds neither an in clause nor parameters.
		hql.appendIn("p.codice", new Object[0], String.class);
		// With the flag false the two values are added unchanged and no like wrapping happens.
		hql.append("p.id between ? and ?", new Object[] { 1L, 9L }, false);
		hql.order("p.codice, p.id", "desc");
		assertEquals("from Prodotto p where p.codice = ? and p.descrizione like ? and p.id = ?"
				+ " and p.codice in ( ?,? )  and p.id between ? and ? order by p.codice, p.id desc", hql.getQuery().toString());
		assertEquals(Arrays.asList("P1", "%DA%", 7L, "P1", "P2", 1L, 9L), hql.getParams());
	}

	@Test
	public void parametriDiAltreClassiEElencoInLike() {
		HQLBuilder hql = new HQLBuilder("from Prodotto p");
		hql.append("length(p.codice) > ?", 1, Integer.class);
		// Object.class keeps the Long values as they are.
		hql.appendIn("p.id", new Object[] { 1L, 2L }, Object.class);
		// With the flag true every value in the array gets the like treatment, so "p" becomes
		// "%P%".
		hql.append("(upper(p.codice) like ? or upper(p.descrizione) like ?)", new Object[] { "p", "da" }, true);
		assertEquals(Arrays.asList(1, 1L, 2L, "%P%", "%DA%"), hql.getParams());
	}

	@Test
	public void whereSenzaParametriEOrdinamento() {
		HQLBuilder hql = new HQLBuilder("from Prodotto");
		hql.append("codice is not null");
		hql.append("id > 0");
		// A field list containing a parenthesis and a from clause is refused, so the query text
		// stays unchanged.
		hql.order("codice) from Prodotto", "asc");
		assertEquals("from Prodotto where codice is not null and id > 0", hql.getQuery().toString());
		hql.order("codice", "asc");
		assertEquals("from Prodotto where codice is not null and id > 0 order by codice", hql.getQuery().toString());
		assertTrue(hql.getParams().isEmpty());
	}
}
