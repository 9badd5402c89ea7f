/*
 * Builds the archive document picker for the logged-in user. Without a session or username it
 * forwards to disconnect. Otherwise it gathers the user's document classes through
 * DocClassesAction, the user's page size, and the real name from the Shark user administration,
 * and echoes activityId and processId. The source parameter picks the view: task, in any letter
 * case, selects showArchivesForTask, and a missing or other value selects showArchives.
 */
package com.talrarex.struts.action;

import com.talrarex.util.UsersManagement;
import com.valdador.pwfl.archive.DocumentClass;

import java.util.List;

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
 * ShowArchiveDocumentsAction akcja wybornika widoków dokumentow archiwum
 */
public class ShowArchiveDocumentsAction extends Action {

    public static Logger log = Logger.getLogger(ShowArchiveDocumentsAction.class);

    @Override
    public ActionForward execute(ActionMapping mapping,
                                 ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response) throws Exception {
	log.debug("**********ShowArchiveDocumentsAction*****************");
	HttpSession session = request.getSession(false);
	if ((session == null) || (session.getAttribute("username") == null)) {
	    return mapping.findForward("disconnect");
	}

	String sUserName = (String) session.getAttribute("username");
	String sPassword = (String) session.getAttribute("password");
	String source = request.getParameter("source");
	String activityId = request.getParameter("activityId");
	String processId = request.getParameter("processId");

	// pobierz liste klas dokumentow uzytkownika
	DocClassesAction docClassesAction = new DocClassesAction();
	// The list comes from DocClassesAction for this user name and is published as alDocClasses.
	List<DocumentClass> alDocClasses = docClassesAction.GetDocClasses(request, sUserName);
	
    	// user defined page size
	Integer iPageSize = UsersManagement.getUserDefinedPageSize(sUserName);
	request.setAttribute("iPageSize", iPageSize);
		
	// The real name is read from Shark's admin interface, not from the session.
	String sRealName = Shark.getInstance().getAdminInterface().getUserGroupAdministration().getUserRealName(sUserName);
	
	request.setAttribute("alDocClasses", alDocClasses);
	request.setAttribute("realusername", sRealName);
	request.setAttribute("activityId", activityId);
	request.setAttribute("processId", processId);
	
	
	// Null is checked first, so the comparison below never runs on a null source.
	if (source == null) {
	    return mapping.findForward("showArchives");
	}
	if (source.compareToIgnoreCase("task") == 0) {
	    return mapping.findForward("showArchivesForTask");
	} else {
	    return mapping.findForward("showArchives");
	}
    }
}
