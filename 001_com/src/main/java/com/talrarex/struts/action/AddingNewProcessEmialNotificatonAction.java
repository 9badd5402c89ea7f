/*
 * Prepares the form for adding an e-mail notification to a process type. A logged-in request has
 * its procTypeId parameter copied into request scope and is forwarded to
 * "showAddingNewProcessEmialNotificaton". Any request without a session holding "username" goes to
 * "welcome".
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

public class AddingNewProcessEmialNotificatonAction extends Action{
    
    public static Logger log = Logger.getLogger(AddingNewProcessEmialNotificatonAction.class);
    
    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
	log.debug("******************************AddingNewProcessEmialNotificatonAction********************");
        HttpSession session = request.getSession(false);
        if (session != null && session.getAttribute("username") != null) {
            
            String procTypeId = request.getParameter("procTypeId");
            // No lookup is done, so any value, null included, is handed to the view as received.
            request.setAttribute("procTypeId", procTypeId);
	    return mapping.findForward("showAddingNewProcessEmialNotificaton");        
        } else {
            return mapping.findForward("welcome");
        }
    }
}
