/*
 * Adds an action to a document class and redisplays the class's actions. execute requires a
 * logged-in session and validates the AddActionForm with ActionVerifier. A valid form becomes an
 * ActionTable saved through DBManagement. Both the failure and success paths end in redirect,
 * which reloads the list through ActionsAction.GetActions, translates type and source names and
 * forwards to showNewActions.
 */
package com.talrarex.struts.action;

import com.talrarex.database.ActionTable;
import com.talrarex.database.DBManagement;
import com.talrarex.i18n.I18N;
import com.talrarex.struts.form.AddActionForm;
import com.talrarex.util.ActionVerifier;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AddActionAction extends Action
{
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
	{
		
		HttpSession session = request.getSession(false);
		if(session == null || session.getAttribute("username") == null){
			return mapping.findForward("welcome");
		}
		
		I18N i18n = new I18N(request);
		DBManagement dbm = new DBManagement();

		AddActionForm addActionForm = (AddActionForm)form;
		
		// On a failed check nothing is saved, but the list is still shown together with the
		// verifier's message and an error type.
		ActionVerifier av = new ActionVerifier(addActionForm, i18n, "", true);
		if(av.isSuccess() == false)
		{
			request.setAttribute("message", av.getErrorMessage());
			request.setAttribute("messageType", "error");
			return redirect(mapping, form, request, response, i18n);
		}
		
		// The document class id string is parsed to a Long here, so a value that is not a number
		// throws NumberFormatException out of execute.
		ActionTable actionTable = new ActionTable(new Long(addActionForm.getDocclassId()),
				addActionForm.getActionName(),
				addActionForm.getActionSource(),
				addActionForm.getActionType(),
				addActionForm.getActionProcess(),
				addActionForm.getValues());
		
		dbm.addAction(actionTable);
		
		request.setAttribute("auditSuccess", true);
		return redirect(mapping, form, request, response, i18n);
	}
	
	private ActionForward redirect(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response, I18N i18n)
	{

		// The docclassId is read from the request parameters rather than the form, so the
		// submitted request must carry it.
		String docclassId = request.getParameter("docclassId");

		ActionsAction actionsAction = new ActionsAction();
		ArrayList<ActionTable> alActions = actionsAction.GetActions(request , docclassId);
		
		for(ActionTable action : alActions) {
			action.setActionType(i18n.getString(action.getActionType()));
			action.setActionSource(i18n.getString(action.getActionSource()));
		}
		
		request.setAttribute("alActions", alActions);
		request.setAttribute("alActions", alActions);
		
		return mapping.findForward("showNewActions");
	}
}
