/*
 * Builds the archive links picker. A request without a session or username goes to welcome.
 * Otherwise the user's links from LinksAction and the real name from Shark's user administration
 * are set as alLinks and realusername before forwarding to showArchiveLinks.
 */
package com.talrarex.struts.action;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.enhydra.shark.Shark;

/**
 * ShowArchiveLinksAction akcja wybornika dostępnych linków do dokumentów
 */
public class ShowArchiveLinksAction extends Action {

    public static Logger log = Logger.getLogger(ShowArchiveLinksAction.class);

    @Override
    public ActionForward execute(ActionMapping mapping,
                                 ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response) throws Exception {

	log.debug("**********ShowArchiveLinksAction*****************");
	HttpSession session = request.getSession(false);
	if ((session == null) || (session.getAttribute("username") == null)) {
	    // The document picker forwards a missing login to disconnect, but this action sends it to
	    // welcome.
	    return mapping.findForward("welcome");
	}

	String sUserName = (String) session.getAttribute("username");
	String sPassword = (String) session.getAttribute("password");
	LinksAction linksAction = new LinksAction();
	// GetLinks returns a raw ArrayList, which is passed to the page without casting its elements.
	ArrayList alLinks = linksAction.GetLinks(request, sUserName);
	String sRealName = Shark.getInstance().getAdminInterface().getUserGroupAdministration().getUserRealName(sUserName);
	request.setAttribute("alLinks", alLinks);
	request.setAttribute("realusername", sRealName);
	return mapping.findForward("showArchiveLinks");
    }
}
