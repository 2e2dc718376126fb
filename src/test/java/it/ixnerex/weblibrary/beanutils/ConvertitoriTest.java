/*
 * Loads BaseDispatchAction so its BeanUtils converters are registered, then copies properties
 * between a typed Pojo and an all-String Form in both directions. Dates become dd/MM/yyyy, and
 * BigDecimal gets dot grouping with comma decimals and two places. Long and Float keep plain text.
 * Empty or impossible text reads back as null, and null values write out as empty text.
 */
package it.ixnerex.weblibrary.beanutils;

import static org.junit.Assert.*;

import it.ixnerex.weblibrary.web.struts.BaseDispatchAction;

import java.math.BigDecimal;
import java.util.Date;
import java.util.GregorianCalendar;

import org.apache.commons.beanutils.BeanUtils;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Conversioni come le registra BaseDispatchAction, tra un pojo e la sua form di testo.
 */
public class ConvertitoriTest {

	public static class Pojo {
		private Date data;
		private Long numero;
		private Float quota;
		private BigDecimal importo;
		public Date getData() { return data; }
		public void setData(Date data) { this.data = data; }
		public Long getNumero() { return numero; }
		public void setNumero(Long numero) { this.numero = numero; }
		public Float getQuota() { return quota; }
		public void setQuota(Float quota) { this.quota = quota; }
		public BigDecimal getImporto() { return importo; }
		public void setImporto(BigDecimal importo) { this.importo = importo; }
	}

	public static class Form {
		private String data, numero, quota, importo;
		public String getData() { return data; }
		public void setData(String data) { this.data = data; }
		public String getNumero() { return numero; }
		public void setNumero(String numero) { this.numero = numero; }
		public String getQuota() { return quota; }
		public void setQuota(String quota) { this.quota = quota; }
		public String getImporto() { return importo; }
		public void setImporto(String importo) { this.importo = importo; }
	}

	@BeforeClass
	public static void registra() throws Exception {
		// Class.forName runs the class's static initialisation, which is where these tests expect
		// the converters to be registered.
		Class.forName(BaseDispatchAction.class.getName());
	}

	@Test
	public void andataERitorno() throws Exception {
		Pojo pojo = new Pojo();
		// GregorianCalendar months start at 0, so this is 31 January 2021 at midnight.
		pojo.setData(new GregorianCalendar(2021, 0, 31).getTime());
		pojo.setNumero(5L);
		pojo.setQuota(1.5f);
		pojo.setImporto(new BigDecimal("1234.5"));
		Form form = new Form();
		BeanUtils.copyProperties(form, pojo);
		assertEquals("31/01/2021", form.getData());
		assertEquals("5", form.getNumero());
		// Float keeps plain text with a dot (1.5), while BigDecimal gets grouping and two
		// decimals, so 1234.5 becomes 1.234,50.
		assertEquals("1.5", form.getQuota());
		assertEquals("1.234,50", form.getImporto());

		Pojo ritorno = new Pojo();
		BeanUtils.copyProperties(ritorno, form);
		assertEquals(pojo.getData(), ritorno.getData());
		assertEquals(pojo.getNumero(), ritorno.getNumero());
		assertEquals(pojo.getQuota(), ritorno.getQuota());
		// compareTo ignores scale, so the check holds whatever scale the parsed value comes back
		// with.
		assertEquals(0, pojo.getImporto().compareTo(ritorno.getImporto()));
	}

	@Test
	public void testoVuotoONonValidoDiventaNull() throws Exception {
		Form form = new Form();
		// 31 February is not a real date, and the assertion below shows it converts to null rather
		// than rolling over into March.
		form.setData("31/02/2021");
		form.setNumero("");
		form.setQuota("");
		form.setImporto("");
		Pojo pojo = new Pojo();
		// Preset to 1 so that the assertion proves empty text overwrites the value with null
		// instead of leaving it.
		pojo.setNumero(1L);
		BeanUtils.copyProperties(pojo, form);
		assertNull(pojo.getData());
		assertNull(pojo.getNumero());
		assertNull(pojo.getQuota());
		assertNull(pojo.getImporto());
		// The reverse copy from an empty Pojo gives empty strings, not null.
		BeanUtils.copyProperties(form, new Pojo());
		assertEquals("", form.getData());
		assertEquals("", form.getImporto());
	}

	@Test
	public void decimaliFissi() {
		// The third argument fixes the number of decimals: 3 gives 1.234,500. A pattern passed to
		// the constructor replaces the default date format.
		assertEquals("1.234,500", new ToStringBeanUtilsConverter().convert(String.class, new BigDecimal("1234.5"), 3));
		assertEquals("2021-01-31", new ToStringBeanUtilsConverter("yyyy-MM-dd").convert(String.class,
				new GregorianCalendar(2021, 0, 31).getTime()));
	}
}
