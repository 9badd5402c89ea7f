/*
 * Prepares the form for adding a document template to a process type. A request whose session
 * holds "username" has its procTypeId parameter copied into a request attribute and is forwarded
 * to "showAddingNewDocumentTemplate". Any other request goes to "welcome".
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

public class AddingNewDocumentTemplateAction extends Action {

    public static Logger log = Logger.getLogger(AddingNewDocumentTemplateAction.class);

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        log.debug("******************************AddingNewProcessEmialNotificatonAction********************");
        HttpSession session = request.getSession(false);
        if (session != null && session.getAttribute("username") != null) {

            // The id is passed on as received, so a missing parameter leaves the attribute null.
            String procTypeId = request.getParameter("procTypeId");

            request.setAttribute("procTypeId", procTypeId);
            return mapping.findForward("showAddingNewDocumentTemplate");
        } else {
            return mapping.findForward("welcome");
        }
    }
}
