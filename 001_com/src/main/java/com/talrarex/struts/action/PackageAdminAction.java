/*
 * Guards the workflow package administration page. A request without a session, or without a
 * username in it, goes to "welcome", and every other request goes to "showPackageAdm" with no data
 * loaded here. execute declares the Shark BaseException, but the body only checks the session and
 * picks a forward.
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
import org.enhydra.shark.api.client.wfbase.BaseException;

/**
 * PackageAdminAction.java Klasa odpowiadaj¹ca za wyœwietlenie paczek workflow
 * wczytanych aplikacji
 * 
 * 
 */
public class PackageAdminAction extends Action {

	public static Logger log = Logger.getLogger(PackageAdminAction.class);

	/**
	 * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping,
	 *      org.apache.struts.action.ActionForm,
	 *      javax.servlet.http.HttpServletRequest,
	 *      javax.servlet.http.HttpServletResponse)
	 */
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws BaseException {
		log.debug("******************************PackageAdminAction********************");

		// getSession(false) does not create a session, so a missing or expired one yields null.
		HttpSession session = request.getSession(false);
		if (session == null || session.getAttribute("username") == null)
			return mapping.findForward("welcome");

		// The target view gets no request attributes from this action.
		return mapping.findForward("showPackageAdm");
	}
}
