/*
 * Prepares the page for adding process protection. After the same username session check used by
 * the other add pages, it passes the procTypeId request parameter through as a request attribute
 * and forwards to showAddingProcessProtection.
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

public class AddingProcessProtectionAction extends Action{

	public static Logger log = org.apache.log4j.Logger.getLogger(AddingProcessProtectionAction.class);

	public ActionForward execute(	ActionMapping mapping,
									ActionForm form,
									HttpServletRequest request,
									HttpServletResponse response) {

		log.debug("******************************AddingProcessProtectionAction********************");
		HttpSession session = request.getSession(false);
		if ((session == null) || (session.getAttribute("username") == null)) {
            return mapping.findForward("disconnect");
		}
		// The value is copied unchecked; if the parameter is absent, the attribute is set to null
		// and the page receives no process type.
		String procTypeId = request.getParameter("procTypeId");
		request.setAttribute("procTypeId", procTypeId);
        return mapping.findForward("showAddingProcessProtection");
	}

}
