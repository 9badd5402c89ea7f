/*
 * Prepares the page for adding a protection to a link. When the session exists and holds
 * "username", it copies the linkId request parameter into a request attribute and forwards to
 * "showAddingLinkProtection". Otherwise it forwards to "disconnect".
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

public class AddingLinkProtectionAction extends Action {

    public static Logger log = Logger.getLogger(AddingLinkProtectionAction.class);

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        log.debug("******************************AddingLinkProtectionAction********************");
        HttpSession session = request.getSession(false);
        if (session != null && session.getAttribute("username") != null) {

            String linkId = request.getParameter("linkId");


            // The id is passed through without checks, so a missing parameter reaches the view as
            // null.
            request.setAttribute("linkId", linkId);
            return mapping.findForward("showAddingLinkProtection");
        } else {
            return mapping.findForward("disconnect");
        }
    }
}
