/*
 * Logs the user out by invalidating the current session, if there is one, then forwards to
 * logManual with auditSuccess set.
 */
package com.talrarex.struts.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class LogoutAction extends Action {

	private static Logger log = Logger.getLogger(LogoutAction.class);

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		log.debug("******************************LogoutAction********************");

		// getSession(false) avoids creating a session just to end it; the username is read before
		// invalidate because an invalidated session throws IllegalStateException on getAttribute.
		HttpSession session = request.getSession(false);

		String username = session != null ? (String) session.getAttribute("username") : null;
		log.debug("Wylogowywanie uzytkownika: " + username);

		if (session != null) {
			session.invalidate();
		}

		log.debug("Wylogowywanie użytkownika " + username + " przebieglo poprawnie");
		request.setAttribute("auditSuccess", true);
		return mapping.findForward("logManual");
	}
}
