/*
 * Prepares the form for adding an index to a document class. For a logged-in session it copies the
 * docclassId parameter into request scope and forwards to "showAddingNewIndex". Otherwise it
 * forwards to "welcome".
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

public class AddingNewIndexAction extends Action {

    public static Logger log = Logger.getLogger(AddingNewIndexAction.class);

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        log.debug("******************************AddingNewIndexAction********************");
        HttpSession session = request.getSession(false);
        if (session != null && session.getAttribute("username") != null) {

            String docclassId = request.getParameter("docclassId");
            // The class id is handed on so the form can carry it to the submit. It is not checked
            // against existing classes here.
            request.setAttribute("docclassId", docclassId);
            return mapping.findForward("showAddingNewIndex");
        } else {
            return mapping.findForward("welcome");
        }
    }
}
