/*
 * Moves one document class up one place in its list through DBManagement, then reloads the
 * document classes for the logged-in user and forwards to the view that shows them. A request with
 * no session, or with no username in the session, is sent to "welcome" before any database work.
 */
package com.talrarex.struts.action;

import com.talrarex.database.DBManagement;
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

/**
 * MoveUpDocClassAction.java Klasa odpowiadaj¹ca za przemieszczanie klasy
 * dokumentów w górê listy przy aktualnie zalogowanym u¿ytkowniku.
 * 
 * 
 */

public class MoveUpDocClassAction extends Action {

	public static Logger log = Logger.getLogger(MoveUpDocClassAction.class);

	/**
	 * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping,
	 *      org.apache.struts.action.ActionForm,
	 *      javax.servlet.http.HttpServletRequest,
	 *      javax.servlet.http.HttpServletResponse)
	 */
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		log.debug("******************************MoveUpDocClassAction********************");

		HttpSession session = request.getSession(false);
		// getSession(false) never creates a session, so an expired or absent session gives null
		// here and takes the early return.
		if (session == null || session.getAttribute("username") == null)
			return mapping.findForward("welcome");

		String sUserName = (String) session.getAttribute("username");

		String id = request.getParameter("docClassId");

		DBManagement dbm = new DBManagement();
		// new Long(id) throws NumberFormatException when docClassId is missing or not numeric, and
		// execute does not catch it.
		dbm.moveDocClassUp(new Long(id));

		DocClassesAction docClassesAction = new DocClassesAction();
		// The list is read after the move, so the page shows the new order.
		List<DocumentClass> alDocClasses = docClassesAction.GetDocClasses(request, sUserName);
		
		// The forwarded view reads the refreshed list under the alDocClasses attribute.
		request.setAttribute("alDocClasses", alDocClasses);
		return mapping.findForward("showNewDocClasses");
	}
}
