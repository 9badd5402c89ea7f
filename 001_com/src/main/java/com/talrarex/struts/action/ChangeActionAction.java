/*
 * Saves an edited document-class action, or shows the edit page again when validation fails.
 * ActionVerifier checks the submitted AddActionForm against the stored action. On failure, the
 * page data is rebuilt from the stored action, including index defaults parsed from actionValue2.
 * On success, the stored action is updated with the form values and persisted through
 * DBManagement, and the refreshed, localised action list for the document class is forwarded to
 * showNewAction.
 */
package com.talrarex.struts.action;

import com.talrarex.database.ActionTable;
import com.talrarex.database.DBManagement;
import com.talrarex.database.IndexTable;
import com.talrarex.i18n.I18N;
import com.talrarex.struts.form.AddActionForm;
import com.talrarex.util.ActionVerifier;
import com.talrarex.util.ActivityVariable;
import com.talrarex.util.IdxVarConnection;
import com.talrarex.util.ProcesType;
import com.talrarex.util.SearchProcessVariable;
import com.talrarex.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ChangeActionAction extends Action {

	/**
	 * Defines actions which should be publish when form is submitted.
	 */
	public ActionForward execute(	ActionMapping mapping,
									ActionForm form,
									HttpServletRequest request,
									HttpServletResponse response) {
		
		AddActionForm addActionForm = (AddActionForm)form;
		String docclassId = request.getParameter("docclassId");
		String actionId = request.getParameter("actionId");
		String sValue = "";

		String actionName = addActionForm.getActionName();
		
		HttpSession session = request.getSession(false);
		
		// Without a logged-in session, nothing is loaded and the user goes to welcome.
		if ((session != null) && (session.getAttribute("username") != null)) {
			I18N i18n = new I18N(request);
			DBManagement dbm = new DBManagement();
			ActionTable action = dbm.getAction(actionId);
			// The stored action's name is passed in, so the verifier can compare the submitted
			// name with the current one.
			ActionVerifier av = new ActionVerifier(addActionForm, i18n, action.getActionName(), false);
			
			if (!av.isSuccess()) {
				
				request.setAttribute("actionId",actionId);
				request.setAttribute("addActionForm", addActionForm);
				
				// On the error path the branch follows the stored action's type, not the type
				// submitted in the form.
				if(action.getActionType().compareToIgnoreCase("runScript") == 0){
					addActionForm.setActionURL(action.getActionValue());
					request.setAttribute("actionURL",action.getActionValue());
				} else {
					addActionForm.setActionProcess(action.getActionValue());
					List<ProcesType> alProcTypes = SearchProcessVariable.SearchProcessesTypes(request);
					
					//zeby bylo widac przypisane do akcji typy
					IdxVarConnection idxVarCon = new IdxVarConnection(docclassId, action.getActionValue());
					ArrayList<IndexTable> alIndecies = idxVarCon.getAlIndecies();
					ArrayList<ActivityVariable> alVariables = idxVarCon.getAlVariables();
					
					String sValues = action.getActionValue2();
					if(!(sValues == null || sValues.isEmpty())){
						// actionValue2 holds id=value pairs joined by '&'; for example
						// "12=abc&15=x" maps index id 12 to "abc" and 15 to "x".
						String[] sSets = sValues.split("&");
						HashMap<String,String> hmMapping = new HashMap<String,String>();
						
						for(int j=0; j< sSets.length; j++){
							String[] sSet = sSets[j].split("=");
							
							// A pair without '=' splits to one element and is skipped; for "a=b=c"
							// only "b" is kept as the value.
							if(sSet.length > 1){
								hmMapping.put(sSet[0], sSet[1]);
							}
						}
						for(int z=0; z<alIndecies.size();z++){
							IndexTable index = alIndecies.get(z);
							// An index whose id has no entry in the map gets a null default.
							String sDefValue = hmMapping.get(index.getId().toString());
							index.setIndexDefaultValue(sDefValue);
						}
					}
					
					request.setAttribute("alIndecies",alIndecies);
					request.setAttribute("alVariables",alVariables);
					request.setAttribute("procTypes", alProcTypes);
				}
				request.setAttribute("message", av.getErrorMessage());
				request.setAttribute("messageType", "error");
				return mapping.findForward("showChangeAction");
			}
			// A runScript action with a non-empty URL stores the URL; any other case, including
			// runScript with an empty URL, stores the process value.
			if("runScript".equalsIgnoreCase(addActionForm.getActionType()) && !Tools.isNullOrEmpty(addActionForm.getActionURL())){
				sValue = addActionForm.getActionURL();
			} else {
				sValue = addActionForm.getActionProcess();
			}
			
			// The action is read again, and this fresh copy is the one updated; new Long throws
			// NumberFormatException if the form's docclassId is not numeric.
			ActionTable actionTable = dbm.getAction(actionId);
			actionTable.UpdateActionTable(new Long(addActionForm.getDocclassId()), actionName, addActionForm.getActionSource(), addActionForm.getActionType(), sValue, addActionForm.getValues());
			dbm.changeAction(actionTable);
			ActionsAction actionsAction = new ActionsAction();
			ArrayList<ActionTable> alActions = actionsAction.GetActions(request, docclassId);
			// Type and source are swapped for their translated labels only on these display
			// copies, after the save.
			for(ActionTable oneAction: alActions){
				oneAction.setActionType(i18n.getString(oneAction.getActionType()));
				oneAction.setActionSource(i18n.getString(oneAction.getActionSource()));
			}
			request.setAttribute("alActions", alActions);
			request.setAttribute("auditSuccess",true);
			return mapping.findForward("showNewAction");
		} else {
			return mapping.findForward("welcome");
		}
	}
}
