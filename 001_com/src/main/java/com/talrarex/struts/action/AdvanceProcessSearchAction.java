package com.talrarex.struts.action;

import com.talrarex.database.DBManagement;
import com.talrarex.struts.form.AdvanceVariableForm;
import com.talrarex.util.AdvanceSearchResult;

import java.util.ArrayList;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

/**
 * The advanced search of processes: the processes that the variables of the search (the form's,
 * else the one kept in the session as advanceSearchBean) find, with the values of the variables
 * shown. What an action on the found processes left in the session (processaction, message) is
 * shown with them.
 */
public class AdvanceProcessSearchAction extends Action {

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		if (session == null || session.getAttribute("username") == null) {
			return mapping.findForward("welcome");
		}
		AdvanceVariableForm[] variables = variables(form);
		if (variables == null) {
			variables = variables((ActionForm) session.getAttribute("advanceSearchBean"));
		}
		ArrayList<AdvanceSearchResult> results = new ArrayList<AdvanceSearchResult>();
		int total = 0;
		if (variables != null) {
			DBManagement dbm = new DBManagement();
			Vector<String> countQuery = new Vector<String>();
			String userName = (String) session.getAttribute("username");
			results = dbm.AdavanceProcessSearch(variables, userName, 0, 0, 0, "", countQuery, true, request);
			total = dbm.getSizeAdavanceProcessSearch(variables, userName, countQuery.get(0));
		}
		for (String moved : new String[] { "processaction", "message" }) {
			request.setAttribute(moved, session.getAttribute(moved));
			session.removeAttribute(moved);
		}
		request.setAttribute("alResult", results);
		request.setAttribute("iMaxPageSize", String.valueOf(total));
		return mapping.findForward("showAdvanceSearchResult");
	}

	/** The variables of a search form, or null when it holds none. */
	private static AdvanceVariableForm[] variables(ActionForm form) {
		if (!(form instanceof DynaActionForm) || !((DynaActionForm) form).getMap().containsKey("variable")) {
			return null;
		}
		AdvanceVariableForm[] variables = (AdvanceVariableForm[]) ((DynaActionForm) form).get("variable");
		return variables == null || variables.length == 0 || variables[0] == null || variables[0].getName() == null ? null : variables;
	}
}
