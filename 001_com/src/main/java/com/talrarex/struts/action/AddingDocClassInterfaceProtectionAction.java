/*
 * Prepares the page for adding an interface protection to a document class, for logged-in users
 * only. It reads the class id and protection source from the request. It loads every known
 * protector and the user-rights list that DocClassProtectorUtils builds for that class and source.
 * All four values become request attributes for the "showAddingDocClassInterfaceProtection" view.
 */
package com.talrarex.struts.action;

import com.talrarex.util.DocClassProtection;
import com.talrarex.util.DocClassProtector;
import com.talrarex.util.DocClassProtectorUtils;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AddingDocClassInterfaceProtectionAction extends Action{
    
    public static Logger log = Logger.getLogger(AddingDocClassInterfaceProtectionAction.class);

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
	log.debug("******************************AddingDocClassInterfaceProtectionAction********************");
	// getSession(false) never creates a session, so a request without one, or with a session
	// lacking "username", is forwarded to "disconnect".
	HttpSession session = request.getSession(false);
        if (session != null && session.getAttribute("username") != null) {
	    String docclassId = request.getParameter("docclassId");
	    String protectionSource = request.getParameter("protectionSource");
	    
	    // Unlike AddingDocClassProtectionAction, this page also receives the full protector list
	    // to choose from.
	    List<DocClassProtector> dcpList = DocClassProtectorUtils.getAllDocClassProtectors();
	    ArrayList<DocClassProtection> alDocClassProtection = DocClassProtectorUtils.getUserRightList(request, docclassId, protectionSource);
	    
	    // Both parameters are echoed back unchanged, null included, so the view can post them on.
	    request.setAttribute("docclassId", docclassId);
	    request.setAttribute("protectionSource", protectionSource);
	    request.setAttribute("alDocClassProtection", alDocClassProtection);
	    request.setAttribute("docClassProtectors", dcpList);
	    return mapping.findForward("showAddingDocClassInterfaceProtection");
        } else {
            return mapping.findForward("disconnect");
        }
    }
}
