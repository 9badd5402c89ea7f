/*
 * Lists the actions configured for a document class. GetActions loads them from the database and
 * fills in each one's display value. For newProcess, addDocToProcess and synchronizeIndecies the
 * value is a process type id, looked up among the types from SearchProcessesTypes; for other types
 * the raw value is shown. execute then translates type and source through I18N, adds the document
 * class name and forwards to showActions.
 */
package com.talrarex.struts.action;

import com.talrarex.database.ActionTable;
import com.talrarex.database.DBManagement;
import com.talrarex.i18n.I18N;
import com.talrarex.util.ProcesType;
import com.talrarex.util.SearchProcessVariable;
import com.valdador.pwfl.archive.DocumentClass;
import com.valdador.pwfl.util.ServiceFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ActionsAction extends Action
{
	public ArrayList GetActions(HttpServletRequest request,  String sDocId)
	{
		DBManagement dbm = new DBManagement();
		ArrayList alActions = dbm.GetAllActions(sDocId);
		List<ProcesType> alProcTypes = SearchProcessVariable.SearchProcessesTypes(request);
		// Indexes the process types by id, so each action's value is resolved with one map lookup
		// instead of a scan of the list per action.
		HashMap hmProcesses = new HashMap();
		for (int iCurrProcTypes = 0; iCurrProcTypes < alProcTypes.size(); iCurrProcTypes++)
		{
			ProcesType procType = alProcTypes.get(iCurrProcTypes);
			hmProcesses.put(procType.getSProcTypeId(), procType);
		}
		for (int iCurrAction = 0; alActions != null &&
			iCurrAction < alActions.size(); iCurrAction++)
		{
			ActionTable action = (ActionTable)alActions.get(iCurrAction);
			if (  action.getActionType().compareTo("newProcess") == 0 ||
				  action.getActionType().compareTo("addDocToProcess") == 0 || 
				  action.getActionType().compareTo("synchronizeIndecies") == 0 )
			{
				ProcesType procType = (ProcesType)hmProcesses.get(action.getActionValue());
				// An id with no matching process type leaves the display name unset. For example,
				// value X with a type X named Invoice shows Invoice.
				if (procType != null)
					action.setActionValueName(procType.getSProcTypeName());
			}
			else{
				action.setActionValueName(action.getActionValue());
			}
		}
		return alActions;
	}
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
	{
		I18N i18n = new I18N(request);

		String docclassId = request.getParameter("docclassId");

		ArrayList<ActionTable> alActions = GetActions(request , docclassId);
		
		// Translation must come after GetActions, because GetActions compares the untranslated
		// type names.
		for(ActionTable action : alActions) {
			action.setActionType(i18n.getString(action.getActionType()));
			action.setActionSource(i18n.getString(action.getActionSource()));
		}
		

		DocumentClass dc = 	(DocumentClass)ServiceFactory.getDocumentClassService().get(Long.valueOf(docclassId));
		
		request.setAttribute("docClassName", dc.getName());
		request.setAttribute("docclassId", docclassId);
		request.setAttribute("alActions", alActions);
		
		return mapping.findForward("showActions");
	}
}
