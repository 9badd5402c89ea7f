/*
 * Guards the add-links page. A request whose existing session holds "username" is forwarded to
 * "showAddingLinks". Any other request, including one with no session at all, goes to "welcome".
 * No data is loaded or set on the request.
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

public class AddingLinksAction  extends Action{
    
    public static Logger log = Logger.getLogger(AddingLinksAction.class);
    
    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
	log.debug("******************************AddingLinksAction********************");
        HttpSession session = request.getSession(false);
        if (session != null && session.getAttribute("username") != null) {
            return mapping.findForward("showAddingLinks");
        } else {
            return mapping.findForward("welcome");
        }
    }
}
