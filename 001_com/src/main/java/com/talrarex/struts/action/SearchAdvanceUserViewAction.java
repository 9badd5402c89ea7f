package com.talrarex.struts.action;

import com.talrarex.database.AdvanceSearchVariableTable;
import com.talrarex.database.DBManagement;
import com.talrarex.database.UserSearchViewTable;
import com.talrarex.struts.form.AdvanceVariableForm;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

/**
 * Runs the search of the user's view m_sViewId: a view saved from the advanced search (source
 * "advanceSearch") fills the advanced search form with its variables and extra parameters, keeps it
 * in the session as the search of the next pages, and searches as AdvanceProcessSearchAction; any
 * other view runs the search stored in its values (SearchUserViewsActionAction).
 */
public class SearchAdvanceUserViewAction extends SearchUserViewsActionAction {

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		DBManagement dbm = new DBManagement();
		UserSearchViewTable view = m_sViewId == null ? null : dbm.getUserSearchView(m_sViewId);
		if (view == null || !"advanceSearch".equals(view.getSource())) {
			return super.execute(mapping, form, request, response);
		}
		List<AdvanceVariableForm> variables = new ArrayList<AdvanceVariableForm>();
		List<AdvanceVariableForm> extras = new ArrayList<AdvanceVariableForm>();
		for (AdvanceSearchVariableTable variable : dbm.GetAllAdvanceSearchVariableInView(m_sViewId)) {
			(variable.isExtra() ? extras : variables).add(new AdvanceVariableForm(variable));
		}
		DynaActionForm searchForm = (DynaActionForm) form;
		searchForm.set("variable", variables.toArray(new AdvanceVariableForm[variables.size()]));
		searchForm.set("extra", extras.toArray(new AdvanceVariableForm[extras.size()]));
		request.getSession(false).setAttribute("advanceSearchBean", searchForm);
		return new AdvanceProcessSearchAction().execute(mapping, searchForm, request, response);
	}
}
