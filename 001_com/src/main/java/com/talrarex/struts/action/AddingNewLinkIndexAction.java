/*
 * Prepares the form for adding an index to a link. When the session exists and holds "username",
 * the linkId parameter is copied into request scope and the request is forwarded to
 * "showAddingNewLinkIndex". Otherwise it is forwarded to "welcome".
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

public class AddingNewLinkIndexAction  extends Action {

    public static Logger log = Logger.getLogger(AddingNewLinkIndexAction.class);

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
	log.debug("******************************AddingNewLinkIndexAction********************");
        HttpSession session = request.getSession(false);
        if (session != null && session.getAttribute("username") != null) {

            String linkId = request.getParameter("linkId");
            // The id is not validated here, so a missing parameter reaches the view as null.
            request.setAttribute("linkId", linkId);
            return mapping.findForward("showAddingNewLinkIndex");
        } else {
            return mapping.findForward("welcome");
        }        
    }
}
