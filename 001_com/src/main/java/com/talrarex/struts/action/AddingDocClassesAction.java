/*
 * Prepares the add-document-class page by loading every archive directory from the archive storage
 * service into the "alDirectories" request attribute and forwarding to "showAddDocClass". The
 * lookup runs only when a session exists and holds "username". Otherwise the user is forwarded to
 * "welcome" rather than "disconnect".
 */
package com.talrarex.struts.action;

import com.valdador.pwfl.archive.ArchiveStorageService;
import com.valdador.pwfl.archive.Directory;
import com.valdador.pwfl.util.ServiceFactory;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AddingDocClassesAction extends Action {

    public static Logger log = Logger.getLogger(AddingDocClassesAction.class);

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        log.debug("******************************AddingDocClassesAction********************");
        // Passing false keeps a missing session from being created just for this check.
        HttpSession session = request.getSession(false);
        if (session != null && session.getAttribute("username") != null) {
            ArchiveStorageService as = ServiceFactory.getArchiveStorageService();
            List<Directory> dirs = as.getAllDirectories();
            request.setAttribute("alDirectories", dirs);
            return mapping.findForward("showAddDocClass");
        } else {
            return mapping.findForward("welcome");
        }
    }
}
