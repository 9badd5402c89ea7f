/*
 * Prepares the page for adding a protection to a document class. For a logged-in user it builds
 * the user-rights list for the requested class id and protection source through
 * DocClassProtectorUtils. It then forwards to "showAddingDocClassProtection" with the class id,
 * source and list in request scope. Requests without a session holding "username" go to
 * "disconnect".
 */
package com.talrarex.struts.action;

import com.talrarex.util.DocClassProtection;
import com.talrarex.util.DocClassProtectorUtils;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AddingDocClassProtectionAction extends Action {

    public static Logger log = Logger.getLogger(AddingDocClassProtectionAction.class);

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        log.debug("******************************AddingDocClassProtectionAction********************");
        HttpSession session = request.getSession(false);
        if (session != null && session.getAttribute("username") != null) {
            String docclassId = request.getParameter("docclassId");
            String protectionSource = request.getParameter("protectionSource");
            // The request itself is handed over along with the two parameters, and either
            // parameter is null if it was not sent.
            ArrayList<DocClassProtection> alDocClassProtection = DocClassProtectorUtils.getUserRightList(request, docclassId, protectionSource);
            request.setAttribute("docclassId", docclassId);
            request.setAttribute("protectionSource", protectionSource);
            request.setAttribute("alDocClassProtection", alDocClassProtection);
            return mapping.findForward("showAddingDocClassProtection");
        } else {
            return mapping.findForward("disconnect");
        }
    }
}
