/*
 * Prepares the form for adding an e-mail notification to a workflow activity. With a logged-in
 * session it echoes the procTypeId and activityId parameters into request attributes and forwards
 * to "showAddingNewActivityEmailNotificaton". Otherwise it forwards to "welcome". Nothing is
 * looked up or validated, so missing parameters reach the view as null.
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

public class AddingNewActivityEmailNotificatonAction extends Action {

    public static Logger log = Logger.getLogger(AddingNewActivityEmailNotificatonAction.class);

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        log.debug("******************************AddingNewProcessEmialNotificatonAction********************");
        HttpSession session = request.getSession(false);
        if (session != null && session.getAttribute("username") != null) {

            // No default is applied here, unlike AddingDocumentFromDiskAction, which replaces
            // missing ids with empty strings.
            String procTypeId = request.getParameter("procTypeId");
            String activityId = request.getParameter("activityId");

            request.setAttribute("procTypeId", procTypeId);
            request.setAttribute("activityId", activityId);
            
            
            return mapping.findForward("showAddingNewActivityEmailNotificaton");
        } else {
            return mapping.findForward("welcome");
        }        
    }
}
