/*
 * Deletes one report of the logged-in user, removes the operation panel parameters tied to it, and
 * shows the user's refreshed report list. A missing login forwards to "disconnect". A report owned
 * by another user sends the request to "welcome" with nothing deleted. Any exception is logged and
 * gives a null forward.
 */
package com.talrarex.struts.action.reports;

import com.talrarex.database.DBManagement;
import com.talrarex.database.ReportsTable;
import com.talrarex.database.operationPanel.OperationPanelMethods;
import com.talrarex.database.operationPanel.OperationPanelParametersTable;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DeleteReportsAction extends Action {
	public static Logger log = Logger.getLogger(DeleteReportsAction.class);
	
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
		try{
			HttpSession session = request.getSession(false);
			if ((session == null) || (session.getAttribute("username") == null))
				return (mapping.findForward("disconnect"));
				
		    String sUserName = (String)(session.getAttribute("username"));
		    String reportId = request.getParameter("reportId");
		    
		    DBManagement dbm = new DBManagement();
		    ReportsTable report = dbm.getReport(reportId);
		    // When no report matches the id, the check passes and the delete call still runs.
		    if (report != null && !sUserName.equals(report.getUserName()))
				return mapping.findForward("welcome");
		    // The report is deleted before its panel parameters. If the parameter cleanup throws,
		    // the report is already gone and the request ends with a null forward.
		    dbm.deleteReport(reportId);
		    
		    // This example object carries "report" and the report id and is used to find the panel
		    // parameters tied to this report.
		    OperationPanelParametersTable operationPanelParametersExample = new OperationPanelParametersTable(
		    		null, null, "report", reportId, null, null);
		    List<OperationPanelParametersTable> alOperationPanelParameters = OperationPanelMethods
					.getOperationPanelParametersByExample(operationPanelParametersExample);
			// A null or empty result skips the cleanup; each match is deleted by its own id.
			if ((alOperationPanelParameters != null)
					&& (alOperationPanelParameters.size() > 0)) {
				for (OperationPanelParametersTable param : alOperationPanelParameters) {
					OperationPanelMethods.deleteOperationPanelParameters(param
							.getId());
				}
			}
			
		    // All of the user's reports are reloaded with type "all" after the deletes.
		    ArrayList<?> alUserViews = dbm.GetAllReportsForUserWithType(sUserName, "all");
		    request.setAttribute("alReports", alUserViews);
		    return mapping.findForward("showReportsList");	
		}catch (Exception e){
			log.error("Exception: "+e.getLocalizedMessage(),e);
			// Returning null from execute makes Struts forward nowhere, so no view is rendered.
			return null;
		}
	}
}
