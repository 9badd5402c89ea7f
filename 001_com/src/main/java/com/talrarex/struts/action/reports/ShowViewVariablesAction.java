/*
 * Struts action that turns the variables of a saved search view into report variable rows for a
 * page. Built-in search fields get localized labels from a fixed map; any other field takes its
 * label from the data field of the workflow process named by the view's procDefId variable. Only
 * variables not marked extra and with active set to on become rows, whose labels then pass through
 * the custom translations. Errors are logged and the same forward is used.
 */
package com.talrarex.struts.action.reports;

import com.talrarex.database.AdvanceSearchVariableTable;
import com.talrarex.database.DBManagement;
import com.talrarex.database.ReportVariableTable;
import com.talrarex.i18n.I18N;
import com.talrarex.i18n.I18NCustom;
import com.talrarex.util.SharkFunctions;

import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.enhydra.shark.xpdl.elements.DataField;
import org.enhydra.shark.xpdl.elements.WorkflowProcess;

public class ShowViewVariablesAction extends Action{

	public static Logger log = Logger.getLogger(ShowViewVariablesAction.class);
	
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
	{
		log.debug("******************************ShowViewVariablesAction********************");
		
		I18N oMessage = new I18N(request);

		try{
			
			// Maps built-in search field names to labels from the message bundle. Process and task
			// start and finish share the same message keys, so both get the same text.
			HashMap<String, String> hmVariablesViewName = new HashMap<String, String>();
			hmVariablesViewName.put("processType", oMessage.getString("Typ_procesu"));
			hmVariablesViewName.put("procName", oMessage.getString("Nazwa_procesu"));
			hmVariablesViewName.put("procDescr", oMessage.getString("Opis_procesu"));
			hmVariablesViewName.put("procInitiator", oMessage.getString("Inicjator"));
			hmVariablesViewName.put("procStateSelect", oMessage.getString("Status_procesu"));
			hmVariablesViewName.put("realizationPercent", oMessage.getString("Procent_realizacji"));
			hmVariablesViewName.put("procStart", oMessage.getString("Data_rozpoczecia"));
			hmVariablesViewName.put("procFinish", oMessage.getString("Data_zakonczenia"));
			hmVariablesViewName.put("processDeadline", oMessage.getString("Przekroczenie_terminu_w_dn"));
			hmVariablesViewName.put("taskName", oMessage.getString("Nazwa_zadania"));
			hmVariablesViewName.put("taskStateSelect", oMessage.getString("Status_zadania"));
			hmVariablesViewName.put("taskUser", oMessage.getString("Uzytkownik"));
			hmVariablesViewName.put("taskStart", oMessage.getString("Data_rozpoczecia"));
			hmVariablesViewName.put("taskFinish", oMessage.getString("Data_zakonczenia"));
			hmVariablesViewName.put("taskDeadline", oMessage.getString("Przekroczenie_terminu_zadania_w_dn"));
			hmVariablesViewName.put("onlyActiveTask", oMessage.getString("Tylko_zadania_do_wykonania"));
			hmVariablesViewName.put("onlyLoggedUserTask", oMessage.getString("Tylko_moje_zadania"));
			hmVariablesViewName.put("procDefId", oMessage.getString("n_a"));
			
			I18NCustom customi18n=new I18NCustom(request);
			String viewId = request.getParameter("viewId");
			DBManagement dbm = new DBManagement();
			
			dbm.getUserSearchView(viewId);
			ArrayList<AdvanceSearchVariableTable> alAdvSearchVariable = dbm.GetAllAdvanceSearchVariableInView(viewId);
			ArrayList<ReportVariableTable> alReportVariables = new ArrayList<ReportVariableTable>();
			
			WorkflowProcess wp = null;
			// First pass only finds the workflow process; if several procDefId entries exist, the
			// last one wins. wp stays null when there is none, and then only built-in fields get
			// labels.
			for (int i=0;i<alAdvSearchVariable.size();i++)
			{
				AdvanceSearchVariableTable advVariable = alAdvSearchVariable.get(i);
				String sVariableName = advVariable.getName();
				if (sVariableName.compareToIgnoreCase("procDefId")==0)
				{
					String sValue = advVariable.getValue();
					wp=SharkFunctions.getWorkflowProcessByDefId(sValue);
				}
			}
			
			int iVariableCnt = 0;
			for (int i=0;i<alAdvSearchVariable.size();i++)
			{
				AdvanceSearchVariableTable advVariable = alAdvSearchVariable.get(i);
				if (!advVariable.isExtra())
				{
					String sVariableName = advVariable.getName();
					String sVariableViewName = "";
					// A field that is neither built in nor a data field of the process keeps an
					// empty label.
					if (hmVariablesViewName.containsKey(sVariableName))
					{
						sVariableViewName = hmVariablesViewName.get(sVariableName);
					}
					else
					{
						DataField dataField = (wp != null) ? wp.getDataField(sVariableName) : null;
						if (dataField!=null)
						{
							sVariableViewName=dataField.getName();
						}
					}
					// active must be exactly on, ignoring case; null, off or anything else drops
					// the variable.
					if ((advVariable.getActive()!=null) && (advVariable.getActive().compareToIgnoreCase("on")==0))
					{
						ReportVariableTable reportVariable = new ReportVariableTable("",sVariableName, sVariableViewName, advVariable.getSortType(), advVariable.getPosition(), advVariable.getActive(),"FALSE", "FALSE", "FALSE", "FALSE", "FALSE","FALSE");
						alReportVariables.add(reportVariable);
						// The count always equals the size of alReportVariables.
						iVariableCnt++;
					}
				}
			}

			for(ReportVariableTable reportVariableTable : alReportVariables)
			{
				// Runs after the built-in labels are set, so those labels are passed through the
				// custom translations a second time; empty labels are passed through as well.
				reportVariableTable.setViewname(customi18n.getString(reportVariableTable.getViewname()));
			}

			// The literal string null is stored here, not a Java null.
			request.setAttribute("reportName", "null");
			request.setAttribute("VariableCount", iVariableCnt);
			request.setAttribute("alReportVariables", alReportVariables);
			
		}
		catch (Exception e){
			log.error("Exception:" + e.getLocalizedMessage(),e);
		}
		return mapping.findForward("showViewVariables");	
	}
}
