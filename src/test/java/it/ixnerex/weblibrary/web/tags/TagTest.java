/*
 * Renders each custom JSP tag through Richieste.esegui against a shared request and a mocked
 * ServletContext, then compares the exact markup. prepara installs a global ACL that allows only
 * the function "prodotti" and never "cancella". It also puts two label/value states in session
 * under "stati" and a bean under "prodottoForm" whose stato is "C". ripristina resets the static
 * ACL and the default breadcrumb, which would otherwise carry into other tests. The expected
 * strings show that attributes set for one render are gone in the next, so each block sets again
 * what it needs.
 */
package it.ixnerex.weblibrary.web.tags;

import static it.ixnerex.weblibrary.web.Richieste.richiesta;
import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import it.ixnerex.weblibrary.ApplicationHelper;
import it.ixnerex.weblibrary.config.Config;
import it.ixnerex.weblibrary.data.Pagination;
import it.ixnerex.weblibrary.web.Richieste;
import it.ixnerex.weblibrary.web.messages.ErrorInMessagePageBean;
import it.ixnerex.weblibrary.web.messages.MessageBean;

import java.util.ArrayList;
import java.util.Arrays;

import javax.servlet.ServletContext;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.servlet.jsp.tagext.Tag;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.struts.mock.MockHttpServletRequest;
import org.apache.struts.util.LabelValueBean;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TagTest {

	/**
	 * The bean that SelectTag reads through formId. It has a state code, a state description and a
	 * null note for the empty-value case.
	 */
	public static class Prodotto {
		public String getStato() { return "C"; }
		public String getDescrStato() { return "Chiuso il 1/1"; }
		public String getNota() { return null; }
	}

	private MockHttpServletRequest request;
	private ServletContext context;

	@Before
	public void prepara() throws Exception {
		context = mock(ServletContext.class);
		when(context.getAttribute("menu_labels")).thenReturn(new Config("target/test-classes/menu.properties"));
		ApplicationHelper.setAcl((utente, funzione, operazione) -> "prodotti".equals(funzione) && !"cancella".equals(operazione));
		request = richiesta("/prodotti.do", null);
		request.getSession().setAttribute("stati",
				new ArrayList(Arrays.asList(new LabelValueBean("Aperto", "A"), new LabelValueBean("Chiuso", "C"))));
		request.setAttribute("prodottoForm", new Prodotto());
	}

	@After
	public void ripristina() {
		// Both values are static, so they are restored after every test.
		ApplicationHelper.setAcl(null);
		ApplicationHelper.PERCORSO_NAVIGAZIONE_DEFAULT = "";
	}

	private String esegui(Tag tag) throws Exception {
		return Richieste.esegui(tag, request, context);
	}

	@Test
	public void menu() throws Exception {
		// An allowed action becomes a link with op=accedi&rst=S. The label, which the test never
		// sets, comes from the menu labels.
		MenuTag menu = new MenuTag();
		menu.setAction("prodotti");
		assertEquals("<li><a href=\"prodotti.do?op=accedi&rst=S\">Prodotti</a></li>", esegui(menu));
		// path replaces "action.do" and keeps its own query string; op, subop and type are
		// appended with "&". An explicit label is used as given.
		menu.setAction("prodotti");
		menu.setPath("magazzino.do?vista=1");
		menu.setOp("ricerca");
		menu.setSubop("s");
		menu.setType("t");
		menu.setLabel("assente");
		assertEquals("<li><a href=\"magazzino.do?vista=1&op=ricerca&subop=s&type=t\">assente</a></li>", esegui(menu));
		// The ACL denies "ordini", so nothing is rendered.
		menu.setAction("ordini");
		assertEquals("", esegui(menu));

		// The group is rendered because at least one listed action is allowed. Its body text sits
		// inside a ul whose id is the group name. With only "ordini" listed, nothing is rendered.
		MenuGroupTag gruppo = new MenuGroupTag();
		gruppo.setActions("ordini, prodotti");
		gruppo.setName("magazzino");
		assertEquals("<li><a class=\"submenu\"  href=\"javascript:;\">Magazzino</a><ul id=\"magazzino\">corpo</ul></li>", esegui(gruppo));
		gruppo.setActions("ordini");
		assertEquals("", esegui(gruppo));
	}

	@Test
	public void bottoni() throws Exception {
		// A plain button navigates to the action with op and the extra parameters appended.
		ButtonTag bottone = new ButtonTag();
		bottone.setAction("prodotti");
		bottone.setOp("inserisci");
		bottone.setExtraPar("id=5");
		bottone.setValue("Nuovo");
		assertEquals("<input type=\"button\" value=\"Nuovo\" class=\"bottone\" onclick=\"location.href='prodotti.do?op=inserisci&id=5';\"/>",
				esegui(bottone));
		// A submit button sets the #op field through jQuery instead of navigating.
		bottone.setAction("prodotti");
		bottone.setType("submit");
		bottone.setOp("conferma");
		bottone.setValue("Salva");
		bottone.setId("salva");
		assertEquals("<input type=\"submit\" value=\"Salva\" class=\"bottone\" id=\"salva\" onclick=\"$('#op').val('conferma');\"/>",
				esegui(bottone));
		// An explicit onClick is used with ";" appended, and value falls back to an empty string.
		bottone.setAction("prodotti");
		bottone.setOnClick("stampa()");
		bottone.setTitle("Stampa");
		assertEquals("<input type=\"button\" value=\"\" class=\"bottone\" onclick=\"stampa();\" title=\"Stampa\"/>", esegui(bottone));
		// The ACL denies "cancella", so the button disappears.
		bottone.setAction("prodotti");
		bottone.setOp("cancella");
		assertEquals("", esegui(bottone));

		BackTag indietro = new BackTag();
		indietro.setAction("ordini");
		assertEquals("", esegui(indietro));
		request.addParameter("pageNumber", "3");
		// With both parameters present, backAction rather than the tag's own action picks the
		// target. pageNumber and extraPar are appended to the link, and both parameters are
		// repeated as hidden fields.
		request.addParameter("backAction", "prodotti");
		indietro.setAction("ordini");
		indietro.setExtraPar("vista=1");
		assertEquals("<input type=\"button\" value=\"Indietro\" class=\"bottone\""
				+ " onclick=\"location.href='prodotti.do?op=torna&pageNumber=3&vista=1';\" title=\"Torna alla ricerca\"/><br/>\n"
				+ "<input type=\"hidden\" name=\"pageNumber\" value = \"3\"/>\n"
				+ "<input type=\"hidden\" name=\"backAction\" value = \"prodotti\"/>\n", esegui(indietro));
		request = richiesta("/prodotti.do", null);
		// A backAction that is a full URL is not used, so the link falls back to the tag's own
		// action.
		request.addParameter("backAction", "http://altro.sito/lista");
		indietro.setAction("prodotti");
		assertTrue(esegui(indietro).contains("onclick=\"location.href='prodotti.do?op=torna';\""));
	}

	@Test
	public void messaggi() throws Exception {
		MessageTag tag = new MessageTag();
		// With no message at all, only a newline is written.
		assertEquals("\n", esegui(tag));
		request.setAttribute("messaggio", new MessageBean("Salvato"));
		assertEquals("<span style='color:red'>Salvato</span><br/>\n", esegui(tag));
		// This bean's flags add history-back and close-window links after the text.
		request.setAttribute("errore", new MessageBean("Non salvato", null, false, true, true, false, false));
		assertEquals("<span style='color:red'>Non salvato</span><br/><a href=\"javascript:history.go(-1);\">Indietro</a><br/>"
				+ "<a href=\"javascript:window.close();\">Chiudi finestra</a><br/>\n", esegui(tag));
		// Each row of an ErrorInMessagePageBean becomes its own red span.
		ErrorInMessagePageBean righe = new ErrorInMessagePageBean("prima");
		righe.AddRow("seconda");
		request.setAttribute("errore", righe);
		assertEquals("<span style='color:red'>prima</span><br/><span style='color:red'>seconda</span><br/>\n", esegui(tag));

		ConfirmationTag conferma = new ConfirmationTag();
		// Nothing is rendered until ApplicationHelper marks a confirmation on the request. A
		// function name then adds jsFunction. Type BLOCK emits a closePopup script, and any other
		// type renders the hostSynch div, with the type as function and paramId as parameter.
		assertEquals("", esegui(conferma));
		ApplicationHelper.setConfirmationMessage(request);
		assertEquals("<div id='confirmation'  ></div>\n", esegui(conferma));
		ApplicationHelper.setConfirmationFunction(request, "cancella");
		assertEquals("<div id='confirmation'  jsFunction='cancella'  ></div>\n", esegui(conferma));
		conferma.setType("BLOCK");
		assertEquals("<script type='text/javascript'>$(document).ready(function() { closePopup();});</script>\n", esegui(conferma));
		conferma.setType("aggiorna");
		conferma.setParamId("5");
		assertEquals("<div id='hostSynch' jsFunction='aggiorna' jsParam='5'></div>\n", esegui(conferma));
	}

	@Test
	public void percorsoETitolo() throws Exception {
		// Without a breadcrumb both tags are empty. With one, the title joins the default and the
		// breadcrumb with " - ".
		assertEquals("<div id=\"percorso\"></div>", esegui(new PathTag()));
		assertEquals("<title></title>\n", esegui(new TitleTag()));
		request.getSession().setAttribute("PERCORSO_NAVIGAZIONE", "Home > Prodotti");
		ApplicationHelper.PERCORSO_NAVIGAZIONE_DEFAULT = "Magazzino";
		assertEquals("<div id=\"percorso\">Home > Prodotti</div>", esegui(new PathTag()));
		assertEquals("<title>Magazzino - Home > Prodotti</title>\n", esegui(new TitleTag()));
	}

	/**
	 * Builds a select bound to prodottoForm.stato with options from the "stati" session list.
	 */
	private SelectTag select(boolean readonly) {
		SelectTag select = new SelectTag();
		select.setFormId("prodottoForm");
		select.setProperty("stato");
		select.setCollection("stati");
		select.setReadonly(readonly);
		return select;
	}

	@Test
	public void selectEDecodifica() throws Exception {
		// Editable, it marks the option matching C as selected. Read-only, it writes a hidden
		// field plus a read-only text field showing C's label.
		assertEquals("<select name=\"stato\"><option value=\"A\">Aperto</option><option value=\"C\" selected >Chiuso</option></select>",
				esegui(select(false)));
		assertEquals("<input type=\"hidden\" name=\"stato\" value=\"C\"/><input readOnly type=\"text\" name=\"_stato\" value=\"Chiuso\""
				+ " class=\"readonly\"/>", esegui(select(true)));
		// propertyDescr takes the shown text from that bean property instead of the option label.
		// With a styleId, each input gets an id equal to its name.
		SelectTag descrizione = select(true);
		descrizione.setPropertyDescr("descrStato");
		descrizione.setStyleId("s");
		assertEquals("<input type=\"hidden\" name=\"stato\" value=\"C\" id=\"stato\"/><input readOnly type=\"text\" name=\"descrStato\""
				+ " value=\"Chiuso il 1/1\" id=\"descrStato\" class=\"readonly\"/>", esegui(descrizione));
		descrizione = select(true);
		descrizione.setPropertyDescr("nota");
		// A null description property renders as an empty value.
		assertTrue(esegui(descrizione).endsWith("<input readOnly type=\"text\" name=\"nota\" value=\"\" class=\"readonly\"/>"));

		// Decoding C gives its label. With the formatter, A becomes "A - Aperto".
		DecodeTag decode = new DecodeTag();
		decode.setCollection("stati");
		decode.setValue("C");
		assertEquals("Chiuso", esegui(decode));
		decode.setCollection("stati");
		decode.setValue("A");
		decode.setFormatter("it.ixnerex.weblibrary.util.formatters.DecodeFormatter");
		assertEquals("A - Aperto", esegui(decode));
	}

	/**
	 * With 195 records at 10 per page, calcolaNumeroPagine gives 20 pages, so page 20 shows
	 * records 191-195.
	 */
	private String pagina(int numero) throws Exception {
		Pagination pagination = new Pagination(10);
		pagination.setRecordCount(195);
		pagination.calcolaNumeroPagine();
		pagination.setPage(numero);
		pagination.setAction("prodotti");
		request.setAttribute("pageInfo", pagination);
		return esegui(new PaginationFooterTag());
	}

	/**
	 * The expected form of each page link: an upper-case anchor with op=ricerca and the page
	 * number.
	 */
	private static String link(int numero, String testo) {
		return "<A href=\"prodotti.do?op=ricerca&pageNumber=" + numero + "\">" + testo + "</A>";
	}

	@Test
	public void piedeDiPaginazione() throws Exception {
		// With no pageInfo only a newline is written.
		assertEquals("\n", esegui(new PaginationFooterTag()));
		// The window of page links spans 11 pages, clamped at the edges. Page 1 shows 1-11 and
		// page 10 shows 5-15, each followed by an ellipsis and the last page. Page 20 shows 10-20,
		// starting with a link to page 10. Prev and Next point one page back or forward, so page 1
		// has no Prev and page 20 ends on the active page with no Next.
		String prima = pagina(1);
		assertTrue(prima.contains("Visualizzati 1-10 di 195"));
		assertTrue(prima.contains("<SPAN class=\"active\">1</SPAN>" + link(2, "2")));
		assertTrue(prima.contains(link(11, "11") + "<SPAN> ...</SPAN>" + link(20, "20") + link(2, "Next&raquo;")));
		assertFalse(prima.contains("Prev"));
		String mezzo = pagina(10);
		assertTrue(mezzo.contains(link(9, "&laquo;Prev") + link(1, "1") + "<SPAN> ...</SPAN>" + link(5, "5")));
		assertTrue(mezzo.contains(link(15, "15") + "<SPAN> ...</SPAN>" + link(20, "20") + link(11, "Next&raquo;")));
		String ultima = pagina(20);
		assertTrue(ultima.contains("Visualizzati 191-195 di 195"));
		assertTrue(ultima.contains(link(10, "10") + link(11, "11")));
		assertTrue(ultima.endsWith("<SPAN class=\"active\">20</SPAN></DIV></DIV>\n"));
	}

	@Test
	public void descrittoreDellaLibreria() throws Exception {
		// Loads taglib.tld from the classpath and expects eleven tags. Each tag class must
		// instantiate as a Tag, and each declared attribute must have a writable bean property.
		// The attribute name is used as the failure message.
		Element taglib = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(getClass().getResourceAsStream("/META-INF/taglib.tld")).getDocumentElement();
		NodeList tags = taglib.getElementsByTagName("tag");
		assertEquals(11, tags.getLength());
		for (int i = 0; i < tags.getLength(); i++) {
			Element tag = (Element) tags.item(i);
			Object istanza = Class.forName(tag.getElementsByTagName("tag-class").item(0).getTextContent()).newInstance();
			assertTrue(istanza instanceof Tag);
			NodeList attributi = tag.getElementsByTagName("attribute");
			for (int j = 0; j < attributi.getLength(); j++) {
				String nome = ((Element) attributi.item(j)).getElementsByTagName("name").item(0).getTextContent();
				assertTrue(nome, PropertyUtils.isWriteable(istanza, nome));
			}
		}
	}
}
