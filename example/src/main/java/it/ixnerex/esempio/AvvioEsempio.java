/*
 * On startup this registers AclEsempio as the global ACL and stores the menu labels from
 * WEB-INF/menu.properties in the servlet context. It then points Hibernate at WEB-INF and saves 45
 * sample products in one commit. Any failure stops startup with IllegalStateException, and the
 * Hibernate session is closed either way.
 */
package it.ixnerex.esempio;

import it.ixnerex.weblibrary.ApplicationHelper;
import it.ixnerex.weblibrary.config.Config;
import it.ixnerex.weblibrary.data.HibernateSessionFactory;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * Avvio: acl, etichette del menu, configurazione di Hibernate e prodotti di prova.
 */
public class AvvioEsempio implements ServletContextListener {

	private static final String[] ARTICOLI = { "Vite", "Dado", "Bullone", "Rondella", "Tassello" };

	public void contextInitialized(ServletContextEvent evento) {
		ServletContext context = evento.getServletContext();
		try {
			ApplicationHelper.setAcl(new AclEsempio());
			context.setAttribute(ApplicationHelper.MENU_LABELS, new Config(context.getRealPath("/WEB-INF/menu.properties")));
			HibernateSessionFactory.setConfigFileDir(context.getRealPath("/WEB-INF"));
			ProdottoDAO dao = new ProdottoDAO();
			for (int i = 1; i <= 45; i++) {
				// Every third product names the one before it as its alternative: i=6 gives P06
				// with alternative P05.
				String alternativa = i % 3 == 0 ? String.format("P%02d", i - 1) : null;
				// The article comes from i%5 and the size from 4+i/5, so i=7 gives "Bullone M5".
				dao.save(new Prodotto(String.format("P%02d", i), ARTICOLI[i % 5] + " M" + (4 + i / 5), alternativa));
			}
			dao.commitTransaction();
		} catch (Exception e) {
			throw new IllegalStateException("Avvio dell'esempio non riuscito", e);
		} finally {
			HibernateSessionFactory.closeSession();
		}
	}

	public void contextDestroyed(ServletContextEvent evento) {
	}
}
