/*
 * Moves one index of a document class up one place through DBManagement, then reloads that class's
 * indexes and forwards to the index list view. Unlike the document class action, a missing session
 * or username is sent to "disconnect".
 */
package com.talrarex.struts.action;

import com.talrarex.database.DBManagement;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * MoveUpIndexAction.java Klasa odpowiadaj¹ca za przemieszczanie indexu
 * dokumentów w górê listy przy aktualnie zalogowanym u¿ytkowniku.
 * 
 * 
 */

public class MoveUpIndexAction extends Action {

	public static Logger log = Logger.getLogger(MoveUpIndexAction.class);

	/**
	 * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping,
	 *      org.apache.struts.action.ActionForm,
	 *      javax.servlet.http.HttpServletRequest,
	 *      javax.servlet.http.HttpServletResponse)
	 */
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		log.debug("******************************MoveUpIndexAction********************");

		HttpSession session = request.getSession(false);
		if (session == null || session.getAttribute("username") == null)
			return mapping.findForward("disconnect");

		// This parameter is spelled docclassId, with a lowercase c, and the request must use that
		// exact name.
		String id = request.getParameter("docclassId");
		String indexid = request.getParameter("indexId");

		DBManagement dbm = new DBManagement();
		// Both ids must be numeric, or new Long throws NumberFormatException out of execute.
		dbm.moveDocClassIndexUp(new Long(id), new Long(indexid));

		IndeciesAction indeciesAction = new IndeciesAction();
		// The unparsed id string is passed on, so the reload works from the same request value as
		// the move.
		ArrayList alIndecies = indeciesAction.GetIndecies(request, id);

		request.setAttribute("alIndecies", alIndecies);
		return mapping.findForward("showNewIndecies");
	}
}
