package it.ixnerex.weblibrary.web.filters.helpers;

import it.ixnerex.weblibrary.constants.Http;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class LoginFilterHelper {
	protected static Logger logger = Logger.getLogger("it.ixnerex.weblibrary.web.filters");

	public static boolean requestedURINeedsToBeFiltered(HttpServletRequest req) {
		try {
			String path = getRequestedPath(req);
			if (path.indexOf("login")>-1 || path.indexOf("start")>-1 || path.indexOf("ssoError")>-1 || path.indexOf("paginaDiTest")>-1 ) {
				return false;
			}
		} catch (Exception e) {
			// se il controllo fallisce non si può escludere che venga richiesta una pagina protetta: quindi si filtra
		}
		return true;
	}	

	// solo il servlet path, risolto dal container: il path info in coda lo sceglie il client
	private static String getRequestedPath(HttpServletRequest req) {
		return req.getServletPath();
	}
	
	public static boolean isAction(HttpServletRequest req) {
		if (req.getServletPath().toLowerCase().endsWith(".do")) { 
			return true;
		} else {
			return false;
		}
	}
	
	 /**
	 * Il reindirizzamento della request passa attraverso due passi: 
	 * - si salvano i parametri in sessione
	 * - il forward della request 
	 * In caso di errore si effettua un redirect all'indirizzo indicato.
	 * 
	 * @param request
	 * @param response
	 * @param redirectAddress
	 * @throws IOException
	 */
	 public static void SmartRedirect(HttpServletRequest request, HttpServletResponse response, String redirectAddress) throws IOException {
		 try {
			String path = request.getServletPath();
			String action = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf(".do"));
			// salvataggio dei parametri della request in sessione
			request.getSession().setAttribute(Http.URL, action);
			request.getSession().setAttribute(Http.PARAMS, request.getQueryString());
			// forward.
			RequestDispatcher dispatcher = request.getRequestDispatcher(redirectAddress);
			dispatcher.forward(request, response);
		 } catch (Exception e) {
			 response.sendRedirect(redirectAddress);
		 }
	}	

}
