/*
 * Exercises AbstractHibernateDAO against three products loaded before each test: P1 vite, and P2
 * and P3 both dado. The tests cover save, merge, refresh, evict, saveOrUpdate, lock and delete,
 * and HQL with positional parameters. They also cover query by example with ordering and paging,
 * searches driven by forms, autocompletion, drop-down lists with decoding, and a stored-procedure
 * call. DAO failures surface as InfrastructureException, several of them with fixed messages the
 * tests check.
 */
package it.ixnerex.weblibrary.data;

import static org.junit.Assert.*;

import it.ixnerex.weblibrary.BusinessException;
import it.ixnerex.weblibrary.InfrastructureException;
import it.ixnerex.weblibrary.util.formatters.DecodeFormatter;
import it.ixnerex.weblibrary.web.Richieste;
import it.ixnerex.weblibrary.web.html.DropDownListOptions;
import it.ixnerex.weblibrary.web.struts.BaseDispatchAction;
import it.ixnerex.weblibrary.web.struts.BasicSearchForm;
import it.ixnerex.weblibrary.web.struts.IBasicForm;

import java.io.Serializable;
import java.sql.CallableStatement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.struts.action.ActionMapping;
import org.apache.struts.mock.MockHttpServletRequest;
import org.apache.struts.util.LabelValueBean;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class AbstractHibernateDAOTest {

	/** Form di ricerca per descrizione. */
	public static class RicercaForm extends BasicSearchForm {
		String descrizione;
		public String getDescrizione() { return descrizione; }
		public void setDescrizione(String descrizione) { this.descrizione = descrizione; }
		/**
		 * The text ! raises BusinessException, which the tests use to see how each form search
		 * wraps a failing toPojo; any other text sets only the description on the given instance.
		 */
		public BasicPojo toPojo(Serializable instance) throws BusinessException {
			if ("!".equals(descrizione))
				throw new BusinessException("descrizione non valida");
			Prodotto prodotto = (Prodotto) instance;
			prodotto.setDescrizione(descrizione);
			return prodotto;
		}
		public void fromPojo(BasicPojo pojo) {
		}
	}

	/** DAO che elenca i propri prodotti nelle drop down list. */
	private static class ProdottoDAO extends AbstractHibernateDAO {
		/**
		 * All three variants label products as code - description, with the id as the value.
		 */
		private DropDownListOptions imposta(DropDownListOptions opzioni) {
			opzioni.setRecordObject(new Prodotto());
			opzioni.setLabelMethod(new String[] { "getCodice", "getDescrizione" });
			opzioni.setValueMethod("getId");
			return opzioni;
		}
		public DropDownListOptions getDropDownListOptionsEvery() {
			return imposta(super.getDropDownListOptionsEvery());
		}
		public DropDownListOptions getDropDownListOptionsEmpty() {
			return imposta(super.getDropDownListOptionsEmpty());
		}
		public DropDownListOptions getDropDownListNoOptions() {
			return imposta(super.getDropDownListNoOptions());
		}
	}

	private ProdottoDAO dao;
	private Prodotto p1, p2, p3;

	@Before
	public void prepara() throws Exception {
		// The constructor takes code and description; after carica the three products have ids
		// that the tests read back.
		p1 = new Prodotto("P1", "vite");
		p2 = new Prodotto("P2", "dado");
		p3 = new Prodotto("P3", "dado");
		Prodotto.carica(p1, p2, p3);
		dao = new ProdottoDAO();
	}

	@After
	public void chiudi() {
		// Rolls back whatever transaction is still open when each test ends.
		HibernateSessionFactory.rollbackTransaction(true);
	}

	@Test
	public void salvataggiECancellazioni() throws Exception {
		dao.save(new Prodotto("N1", "nuovo"));
		Prodotto staccato = new Prodotto("P2", "bullone");
		staccato.setId(p2.getId());
		// merge copies the detached state onto a managed instance and returns that instance; the
		// flush writes bullone so that refresh can read it back.
		Prodotto unito = (Prodotto) dao.merge(staccato);
		dao.getSession().flush();
		unito.setDescrizione("cambiato");
		// refresh drops the unsaved change, so cambiato gives way to bullone from the database.
		dao.refresh(unito);
		assertEquals("bullone", unito.getDescrizione());
		// After evict the object is detached, so ignorato is never written, as the final list
		// confirms.
		dao.evict(unito);
		unito.setDescrizione("ignorato");
		Prodotto vite = (Prodotto) dao.findById(Prodotto.class, p1.getId());
		// vite is detached before the change, so only saveOrUpdate makes vite lunga persistent.
		dao.evict(vite);
		vite.setDescrizione("vite lunga");
		dao.saveOrUpdate(vite);
		// loadById returns a reference that delete removes when the transaction commits.
		dao.delete(dao.loadById(Prodotto.class, p3.getId()));
		dao.commitTransaction();
		// Closing the session makes the reads below go to the database instead of the old
		// session's cache.
		HibernateSessionFactory.closeSession();
		assertNull(dao.findById(Prodotto.class, p3.getId()));
		// Ordered by description: P2 merged as bullone, N1 added as nuovo, P1 changed to vite
		// lunga, and P3 gone.
		assertEquals(Arrays.asList("bullone", "nuovo", "vite lunga"),
				dao.find("select descrizione from Prodotto order by descrizione"));

		dao.beginTransaction();
		// lock reattaches the detached staccato; the change made after it is written by the
		// commit, as the next assertion checks.
		dao.lock(staccato);
		staccato.setDescrizione("riattaccato");
		dao.commitTransaction();
		HibernateSessionFactory.closeSession();
		assertEquals("riattaccato", ((Prodotto) dao.findById(Prodotto.class, p2.getId())).getDescrizione());
		try {
			// String is not a mapped entity, so loadById fails and the failure comes wrapped in
			// InfrastructureException.
			dao.loadById(String.class, 1L);
			fail();
		} catch (InfrastructureException e) {
		}
	}

	@Test
	public void queryHql() throws Exception {
		assertEquals(3, dao.find("from Prodotto").size());
		// The single-value and array overloads bind the ? parameters in order: dado together with
		// a code above P2 leaves only P3.
		assertEquals(Arrays.asList("P2", "P3"), Prodotto.codici(dao.find("from Prodotto where descrizione = ? order by codice", "dado")));
		assertEquals(Arrays.asList("P3"),
				Prodotto.codici(dao.find("from Prodotto where descrizione = ? and codice > ?", new Object[] { "dado", "P2" })));
		try {
			// An unknown entity name in HQL is reported as InfrastructureException.
			dao.find("from Inesistente");
			fail();
		} catch (InfrastructureException e) {
		}
	}

	@Test
	public void ricercaPerEsempio() throws Exception {
		// Null fields are left out of the example, so only descrizione filters here; the strings
		// give the direction and then the property to order by.
		assertEquals(Arrays.asList("P2", "P3"), Prodotto.codici(dao.findByExample(new Prodotto(null, "dado"), "asc", "codice", null, null)));
		assertEquals(Arrays.asList("P3", "P2", "P1"), Prodotto.codici(dao.findByExample(new Prodotto(), "desc", "codice", null, null)));
		// With page size 2, page 2 of the three records sorted by code holds only P3, and the
		// total of 3 is written back into the pagination object.
		Pagination pagina = new Pagination(2);
		pagina.setPage(2);
		assertEquals(Arrays.asList("P3"), Prodotto.codici(dao.findByExample(new Prodotto(), "asc", "codice", null, pagina)));
		assertEquals(3, pagina.getRecordCount());

		// findOneByExample returns null for no match and the record for exactly one match; it
		// throws when two products, P2 and P3, both match.
		assertNull(dao.findOneByExample(new Prodotto("X", null)));
		assertEquals("P1", ((Prodotto) dao.findOneByExample(new Prodotto(null, "vite"))).getCodice());
		try {
			dao.findOneByExample(new Prodotto(null, "dado"));
			fail();
		} catch (InfrastructureException e) {
		}
	}

	@Test
	public void ricercaDaForm() throws Exception {
		RicercaForm form = new RicercaForm();
		form.descrizione = "dado";
		form.setOrderBy("codice");
		form.setOrderDir("desc");
		// The form's orderBy and orderDir drive the order, here descending by code.
		assertEquals(Arrays.asList("P3", "P2"), Prodotto.codici(dao.findByForm(new Prodotto(), form)));
		// With one record per page, page 1 holds P3 and the two dado products make two pages.
		Pagination pagina = new Pagination(1);
		pagina.setPage(1);
		assertEquals(Arrays.asList("P3"), Prodotto.codici(dao.findByFormPaged(new Prodotto(), form, pagina).getResults()));
		assertEquals(2, pagina.getPageCount());

		// A plain IBasicForm with no ordering fields still works for both searches; its toPojo
		// ignores the instance and returns its own template.
		IBasicForm semplice = new IBasicForm() {
			public BasicPojo toPojo(Serializable instance) {
				return new Prodotto(null, "dado");
			}
			public void fromPojo(BasicPojo pojo) {
			}
		};
		assertEquals(2, dao.findByForm(new Prodotto(), semplice).size());
		assertEquals(2, dao.findByFormPaged(new Prodotto(), semplice, new Pagination(1)).getResults().size());

		// The unpaged and paged searches wrap the BusinessException from toPojo under two
		// different messages.
		form.descrizione = "!";
		try {
			dao.findByForm(new Prodotto(), form);
			fail();
		} catch (InfrastructureException e) {
			assertEquals("Impossibile determinare parametri di ricerca", e.getMessage());
		}
		try {
			dao.findByFormPaged(new Prodotto(), form, pagina);
			fail();
		} catch (InfrastructureException e) {
			assertEquals("Errore elaborazione parametri di ricerca", e.getMessage());
		}
	}

	@Test
	public void ricercaRipetutaSenzaOrdinamento() throws Exception {
		// l'azione registra i convertitori con cui reset ricopia l'ultima ricerca, orderBy nullo compreso
		Class.forName(BaseDispatchAction.class.getName());
		RicercaForm ultima = new RicercaForm();
		ultima.descrizione = "dado";
		MockHttpServletRequest request = Richieste.richiesta("/prodotti.do", null);
		// The key is lastSearch followed by the form's full class name.
		request.getSession().setAttribute("lastSearch" + RicercaForm.class.getName(), ultima);
		RicercaForm form = new RicercaForm();
		form.reset(new ActionMapping(), request);
		// The copied criteria find both dado products even though no ordering was set.
		assertEquals(Arrays.asList("P2", "P3"), Prodotto.codici(dao.findByFormPaged(new Prodotto(), form, new Pagination(10)).getResults()));
	}

	@Test
	public void autocompletamento() {
		// Matching ignores case: DA finds both dado products and not vite.
		assertEquals(Arrays.asList("P2", "P3"), Prodotto.codici(dao.findForAutocompletionBox(Prodotto.class, "descrizione", "DA")));
	}

	/**
	 * Renders each option as label=value; so that whole lists can be compared as one string.
	 */
	private static String etichette(List opzioni) {
		StringBuilder sb = new StringBuilder();
		for (Object opzione : opzioni)
			sb.append(((LabelValueBean) opzione).getLabel()).append('=').append(((LabelValueBean) opzione).getValue()).append(';');
		return sb.toString();
	}

	@Test
	public void dropDownList() throws Exception {
		List prodotti = dao.find("from Prodotto order by codice");
		String id1 = p1.getId().toString(), id2 = p2.getId().toString(), id3 = p3.getId().toString();
		// Every puts Qualsiasi with value -1 first, Empty puts an entry with blank label and value
		// first, and NoOptions adds nothing.
		assertEquals("Qualsiasi=-1;P1 - vite=" + id1 + ";P2 - dado=" + id2 + ";P3 - dado=" + id3 + ";",
				etichette(dao.getDropDownListEvery(prodotti)));
		assertEquals("=;P1 - vite=" + id1 + ";P2 - dado=" + id2 + ";P3 - dado=" + id3 + ";",
				etichette(dao.getDropDownListEmpty(prodotti)));
		assertEquals("P1 - vite=" + id1 + ";P2 - dado=" + id2 + ";P3 - dado=" + id3 + ";",
				etichette(dao.getDropDownListNoOptions(prodotti)));
		// On an empty list the Every entry keeps value -1 but has an empty label, while a null
		// list gives no options at all.
		assertEquals("=-1;", etichette(dao.getDropDownListEvery(new ArrayList())));
		assertEquals(0, dao.getDropDownListEvery(null).size());

		char[] lunga = new char[100];
		Arrays.fill(lunga, 'x');
		// Options built directly, with the description as label and the id as value.
		DropDownListOptions opzioni = new DropDownListOptions(new Prodotto(), "getDescrizione", "getId");
		// Limited labels keep the first 80 characters and append " ...", and descrizioneEstesa
		// prefixes the value. The excluded id drops P2, and the any-entry becomes Tutti with value
		// 0.
		opzioni.setLimitsLabel(true);
		opzioni.setDescrizioneEstesa(true);
		opzioni.setValueToExclude(new ArrayList(Arrays.asList(id2)));
		opzioni.setOpzioneQualsiasiValue("0");
		opzioni.setOpzioneQualsiasiLabel("Tutti");
		Prodotto lungo = new Prodotto("L", new String(lunga));
		lungo.setId(p1.getId());
		assertEquals("Tutti=0;" + id1 + " - " + new String(lunga, 0, 80) + " ...=" + id1 + ";",
				etichette(dao.getDropDownList(Arrays.asList(lungo, p2), opzioni)));
		try {
			// The overload without options fails, and its message has nothing after the fixed
			// text.
			dao.getDropDownList(prodotti);
			fail();
		} catch (InfrastructureException e) {
			assertEquals("Impossibile caricare drop down list ", e.getMessage());
		}
		try {
			// A product with no id and a null description makes the list fail, and the message
			// names the record's class.
			dao.getDropDownListNoOptions(Arrays.asList(new Prodotto("S", null)));
			fail();
		} catch (InfrastructureException e) {
			assertEquals("Impossibile caricare drop down list " + Prodotto.class.getName(), e.getMessage());
		}
	}

	@Test
	public void listeFisseEDecodifica() {
		// The label passed in becomes a first entry with an empty value; the open/closed list,
		// given null, has no such entry.
		assertEquals("Nessuno=;SI=S;NO=N;", etichette((List) dao.getYesNoForDropDownList("Nessuno")));
		assertEquals("A=A;C=C;", etichette((List) dao.getApertoChiusoForDropDownList(null)));
		List stati = (List) dao.getApertoChiusoForDropDownList(null);
		// decode returns the label for a known value, the value itself when unknown, and empty
		// text for null; with a DecodeFormatter it gives value - label.
		assertEquals("C", dao.decode("C", stati));
		assertEquals("X", dao.decode("X", stati));
		assertEquals("", dao.decode(null, stati));
		assertEquals("S - SI", dao.decode("S", dao.getYesNoForDropDownList(null), new DecodeFormatter()));
	}

	@Test
	public void statementPerStoredProcedure() throws Exception {
		// Prepares a call to calcola with six placeholders: 1 and 2 are inputs, and 3 to 6 are
		// registered as outputs.
		CallableStatement statement = dao.getStmtForSPCall("calcola", 6);
		statement.setString(1, "abc");
		statement.setLong(2, 8);
		statement.registerOutParameter(3, Types.NUMERIC);
		statement.registerOutParameter(4, Types.FLOAT);
		statement.registerOutParameter(5, Types.DATE);
		statement.registerOutParameter(6, Types.VARCHAR);
		statement.execute();
		// For the inputs abc and 8, the procedure gives 16 in slot 3 and ABC in slot 6.
		assertEquals(16, statement.getLong(3));
		assertEquals("ABC", statement.getString(6));
		dao.closeStmt(statement);
		assertTrue(statement.isClosed());
		// closeStmt accepts null without throwing.
		dao.closeStmt(null);
	}
}
