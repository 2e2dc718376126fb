/*
 * Checks the string, date and number helpers, the padding and decode formatters, strict date
 * parsing, the Ordinatore sort list, ArrayListCustom's HTML text and Config's property lookup. It
 * ends by capturing the output of several demo main methods. Most checks pair a normal case with
 * an edge case such as null, blank, out-of-range or malformed input.
 */
package it.ixnerex.weblibrary.util;

import static org.junit.Assert.*;

import it.ixnerex.weblibrary.BusinessException;
import it.ixnerex.weblibrary.Tester;
import it.ixnerex.weblibrary.config.Config;
import it.ixnerex.weblibrary.util.formatters.DecodeFormatter;
import it.ixnerex.weblibrary.util.formatters.MySimpleDateFormat;
import it.ixnerex.weblibrary.util.formatters.Padder;
import it.ixnerex.weblibrary.util.formatters.SimpleDecodeFormatter;
import it.ixnerex.weblibrary.util.list.ArrayListCustom;
import it.ixnerex.weblibrary.util.ordering.Ordinatore;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.struts.util.LabelValueBean;
import org.junit.Test;

public class UtilitiesTest {

	@Test
	public void stringUtil() throws Exception {
		// nvl trims the value and falls back to the default when nothing is left.
		assertEquals("a", StringUtil.nvl("  a ", "x"));
		assertEquals("x", StringUtil.nvl(" ", "x"));
		// A trimmed "-1", the no-selection value of a drop-down, counts as empty.
		assertTrue(StringUtil.isEmptyOrMenoUno(" -1 "));
		assertNull(StringUtil.cleanDropDownOption("-1"));
		assertEquals("3", StringUtil.cleanDropDownOption(" 3 "));
		// null and a blank string compare as equal.
		assertTrue(StringUtil.equals(null, " "));
		assertFalse(StringUtil.equals("a", "b"));
		// The third argument true makes the match ignore case, while the two-argument form is
		// case-sensitive.
		assertTrue(StringUtil.strSwitch("B", new String[] { "a", "b" }, true));
		assertFalse(StringUtil.strSwitch("B", new String[] { "a", "b" }));
		// A 25-character string keeps its first 20 characters plus " ...". At 24 characters it is
		// returned whole.
		assertEquals("12345678901234567890 ...", StringUtil.getAbstract("1234567890123456789012345"));
		assertEquals("123456789012345678901234", StringUtil.getAbstract("123456789012345678901234"));
		// The long packs hours times 100 plus minutes, so 815 is 08:15.
		assertEquals("08:15", StringUtil.longToTime(815L));
		// Either a dot or a colon is accepted between hours and minutes.
		assertEquals(Long.valueOf(815), StringUtil.timeToLong("8.15"));
		assertEquals(Long.valueOf(2359), StringUtil.timeToLong("23:59"));
		assertEquals("08:00", StringUtil.stringToTime("08"));
		// The decimal uses Italian notation, with dots for thousands and a comma for decimals, so
		// "1.234,5" is 1234.5.
		assertEquals(new BigDecimal("1234.5"), StringUtil.stringToDecimal("1.234,5"));
		assertEquals("0815", StringUtil.timeToString("08.15"));
		assertEquals("cde", StringUtil.tail("abcde", 3));
		assertEquals("bc", StringUtil.saveSubstring("abcde", 1, 3));
		assertEquals("cde", StringUtil.saveSubstring("abcde", 2, 5));
		// A start past the end gives no substring, and the original string is returned.
		assertEquals("abcde", StringUtil.saveSubstring("abcde", 3, 1));
		// Leading zeros are removed but one zero is kept when the text is all zeros.
		assertEquals("0", StringUtil.leadingZeros("000"));
		assertEquals("12", StringUtil.leadingZeros("0012"));
		// The result is a regular expression that matches any string containing "ab".
		assertTrue("xaby".matches(StringUtil.likeString("ab")));
		assertEquals("ac", StringUtil.removeChar("abc", 'b'));
		// A minus sign makes the text non-numeric.
		assertFalse(StringUtil.isNumeric("-1"));
	}

	@Test
	public void stringUtilRifiutaInputVuotoOMalformato() {
		assertEquals("", StringUtil.leadingZeros(" "));
		assertNull(StringUtil.stringToDecimal("abc"));
		// 10000 would mean hour 100, so an empty string is returned.
		assertEquals("", StringUtil.longToTime(10000L));
		// These values fail for three reasons: the first lacks a separator, the second has hour 24
		// and the third has minute 60. Each is rejected with a message ending in the expected
		// format.
		for (String ora : new String[] { "0815", "24:00", "08:60" }) {
			try {
				StringUtil.timeToLong(ora);
				fail(ora);
			} catch (BusinessException e) {
				assertTrue(e.getMessage().endsWith("(esempio di formato corretto: 08:15)."));
			}
		}
	}

	@Test
	public void dataUtilEMesi() {
		assertEquals("Marzo", DataUtil.GetMeseAsDesc("03"));
		assertEquals("Dicembre", DataUtil.GetMeseAsDesc("12"));
		// A month outside 01 to 12, a non-numeric value or null all give an empty description.
		assertEquals("", DataUtil.GetMeseAsDesc("13"));
		assertEquals("", DataUtil.GetMeseAsDesc("x"));
		assertEquals("", DataUtil.GetMeseAsDesc(null));

		// With the first flag true an extra first entry is added with the given label and an empty
		// value, so 12 months become 13 entries.
		List<LabelValueBean> mesi = DataUtil.getDropDownMesi(true, "Tutti");
		assertEquals(13, mesi.size());
		assertEquals("Tutti", mesi.get(0).getLabel());
		assertEquals("", mesi.get(0).getValue());
		assertEquals("01", mesi.get(1).getValue());
		assertEquals(12, DataUtil.getDropDownMesi(false).size());

		Calendar mesePrima = Calendar.getInstance();
		mesePrima.add(Calendar.MONTH, -1);
		Calendar primo = Calendar.getInstance();
		primo.setTime(DataUtil.getLastMonthFirstDate());
		Calendar ultimo = Calendar.getInstance();
		ultimo.setTime(DataUtil.getLastMonthLastDate());
		assertEquals(mesePrima.get(Calendar.MONTH), primo.get(Calendar.MONTH));
		// The first date of last month is its day 1 at midnight.
		assertEquals(1, primo.get(Calendar.DAY_OF_MONTH));
		assertEquals(0, primo.get(Calendar.HOUR_OF_DAY));
		assertEquals(mesePrima.get(Calendar.MONTH), ultimo.get(Calendar.MONTH));
		assertEquals(mesePrima.getActualMaximum(Calendar.DAY_OF_MONTH), ultimo.get(Calendar.DAY_OF_MONTH));
		// The last date is last month's final day at the end of the day, 23:59:59.
		assertEquals(23, ultimo.get(Calendar.HOUR_OF_DAY));
		assertEquals(59, ultimo.get(Calendar.SECOND));

		Date inizio = new Date(0);
		// Ninety minutes count as 1 hour, because the difference is truncated to whole units.
		Date dopo = new Date(90 * 60 * 1000);
		assertEquals(1, DataUtil.getDateDiff(inizio, dopo, TimeUnit.HOURS));
		// Two nulls are equal, while a null and a date are not, in either order.
		assertTrue(DataUtil.equals(null, null));
		assertFalse(DataUtil.equals(null, inizio));
		assertFalse(DataUtil.equals(inizio, null));
		assertTrue(DataUtil.equals(DataUtil.getLastMonthFirstDate(), primo.getTime()));
	}

	@Test
	public void longUtil() {
		// Both sides are read as numbers in Italian notation, so "1.000,0" equals "1000".
		assertTrue(LongUtil.equals("1.000,0", "1000"));
		// Two empty values are equal, but an empty value never equals a number.
		assertTrue(LongUtil.equals(null, " "));
		assertFalse(LongUtil.equals("1", ""));
		assertFalse(LongUtil.equals("", "1"));
		assertFalse(LongUtil.equals("1", "2"));
		assertEquals(Long.valueOf(7), LongUtil.tryParse("7"));
		// A value that does not parse gives null instead of an exception.
		assertNull(LongUtil.tryParse("7a"));
	}

	@Test
	public void formattatori() throws Exception {
		assertEquals("00042", new Padder().leftPad(5, "42"));
		// The decimal 42.6 is rounded to 43 before padding with zeros.
		assertEquals("00043", new Padder().leftPad(5, new BigDecimal("42.6")));
		assertEquals("987*******", Padder.rightPad(10, "987", '*'));
		assertEquals("*******987", Padder.leftPad(10, "987", '*'));
		// Without a pad character, zeros are used.
		assertEquals("9870000000", Padder.rightPad(10, "987"));

		DecodeFormatter decode = new DecodeFormatter();
		// By default code and description are joined with " - ". Only the description is shown
		// after setOnlyDescrizione(true).
		assertEquals("A1 - Roma", decode.format("A1", "Roma"));
		decode.setOnlyDescrizione(true);
		assertEquals("Roma", decode.format("A1", "Roma"));
		// A null description falls back to the code.
		assertEquals("A1", decode.format("A1", null));
		assertEquals("Roma", new SimpleDecodeFormatter().format("A1", "Roma"));
		assertEquals("A1", new SimpleDecodeFormatter().format("A1", null));

		MySimpleDateFormat formato = new MySimpleDateFormat("dd/MM/yyyy");
		assertEquals("28/02/2021", formato.format(formato.parse("28/02/2021")));
		try {
			// February 31 must be rejected rather than rolled over into March, so the format
			// parses strictly.
			formato.parse("31/02/2021");
			fail("data non valida accettata");
		} catch (ParseException e) {
		}
	}

	@Test
	public void ordinatore() {
		Ordinatore ord = new Ordinatore();
		assertFalse(ord.hasElements());
		ord.aggiungiCampo("nome");
		ord.aggiungiCampo("cognome", Ordinatore.DESC);
		assertEquals("nome=ASC#cognome=DESC", ord.toString());
		// Updating the last field only flips its direction, so cognome goes from DESC to ASC.
		ord.update("cognome");
		assertEquals("nome=ASC#cognome=ASC", ord.toString());
		// Updating an earlier field flips its direction and moves it to the end, so nome becomes
		// the last entry, DESC.
		ord.update("nome");
		assertEquals("cognome=ASC#nome=DESC", ord.toString());
		// A blank field name leaves the list unchanged.
		ord.update(" ");
		assertEquals("cognome=ASC#nome=DESC", ord.toString());
		ord.eliminaCampo("nome");
		assertEquals("cognome=ASC", ord.toString());
		// Updating a field not in the list replaces the whole list with that field in ascending
		// order.
		ord.update("eta");
		assertEquals("eta=ASC", ord.toString());
		ord.eliminaCampo("eta", Ordinatore.ASC);
		assertFalse(ord.hasElements());
	}

	@Test
	public void arrayListCustom() {
		// Every element is followed by "<br/>", and an empty list prints nothing.
		assertEquals("a<br/>b<br/>", new ArrayListCustom(Arrays.asList("a", "b")).toString());
		assertEquals("", new ArrayListCustom().toString());
	}

	@Test
	public void config() throws Exception {
		Config config = new Config("target/test-classes/menu.properties");
		assertEquals("Magazzino > Prodotti", config.getProperty("prodotti"));
		try {
			// A missing key raises a RuntimeException that names the key.
			config.getProperty("ruoli");
			fail();
		} catch (RuntimeException e) {
			assertEquals("ruoli: manca voce di configurazione", e.getMessage());
		}
		try {
			// A missing file is refused when the Config is built, not at the first lookup.
			new Config("target/test-classes/assente.properties");
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().endsWith("assente.properties non trovato"));
		}
	}

	@Test
	public void mainDiProva() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream stampato = new ByteArrayOutputStream();
		System.setOut(new PrintStream(stampato, true));
		try {
			// The blank lines printed between the mains are dropped by the split on one or more
			// newlines, so each line of output has a fixed index.
			Tester.main(new String[0]);
			System.out.println();
			Padder.main(new String[0]);
			System.out.println();
			Ordinatore.main(new String[0]);
			StringUtil.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		String[] righe = stampato.toString().split("\n+");
		// The expected value is a regular expression, so its dot matches any single character.
		assertTrue(righe[0].matches("2343224.57"));
		assertEquals("987*******", righe[1]);
		assertEquals("*******987", righe[2]);
		// The three lines are the Ordinatore demo's list before and after removing fields one at a
		// time.
		assertEquals("nome=ASC#cognome=DESC#eta=DESC", righe[3]);
		assertEquals("cognome=DESC#eta=DESC", righe[4]);
		assertEquals("eta=DESC", righe[5]);
		assertEquals("true", righe[6]);
	}
}
