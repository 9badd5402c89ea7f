/*
 * Loads a report definition into the edit form once the session user is known and allowed to see
 * the requested report id. Jasper-type reports get only their id, name, description and template
 * path copied into the form and go to a separate Jasper edit view. Every other report fills the
 * form through the object built by ReportFactory, and its two checkbox flags, variables and SQL
 * text are also set as request attributes for the edit page. An exception is logged and yields a
 * null forward.
 */
package com.talrarex.struts.action.reports;

import com.talrarex.database.DBManagement;
import com.talrarex.database.ReportsTable;
import com.talrarex.util.reports.Report;
import com.talrarex.util.reports.ReportFactory;
import com.talrarex.util.reports.ReportPermissions;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

/**
 * Akcja odpowiedzialna za wyświetlanie edycji raortu
 *  
 */
public class EditionReportsAction extends Action 
{
	
	public static Logger log = Logger.getLogger(EditionReportsAction.class);

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) 
	{	

		try {		
            HttpSession session = request.getSession(false);

            // getSession(false) does not create a session, so an anonymous request is sent to
            // "disconnect" before anything else runs.
            if (session == null || session.getAttribute("username") == null)
                return mapping.findForward("disconnect");
            
            String sUserName = (String)session.getAttribute("username");	
            DynaActionForm reportDefinitionForm = (DynaActionForm) form;
             
            String reportId  = request.getParameter("reportId");
            // The permission check runs before any database read, so an unauthorised id never
            // reaches getReport.
            if (!ReportPermissions.reportPermissions(sUserName, reportId))
                return mapping.findForward("welcome");
			DBManagement dbm = new DBManagement();
			ReportsTable reportTable = dbm.getReport(reportId);
			// A null report type skips this branch, so such reports use the generic edit path
			// below.
			if(reportTable.getReportType()!=null && reportTable.getReportType().compareTo(ReportsTable.REPORT_TYPE_JASPER)==0)
			{		
				reportDefinitionForm.set("reportId",reportTable.getId().toString());
				reportDefinitionForm.set("reportName",reportTable.getReportName());
				reportDefinitionForm.set("reportDescr",reportTable.getReportDescr());
				reportDefinitionForm.set("reportDefinitionPath",reportTable.getReportDefinitionPath());
				// The form holds the id as a string, while this attribute holds the id object
				// returned by getId.
				request.setAttribute("reportId", reportTable.getId());								
				return mapping.findForward("showJasperReportEdition");
			}
	        Report report = new ReportFactory().make(reportId, sUserName);
	        report.fulfill(reportDefinitionForm);

	        // A checkbox value of "on" becomes the literal attribute text checked="checked", which
	        // the page can print as it is; any other value gives an empty string.
	        String canFilterResult = ((String)reportDefinitionForm.get("canFilterResult")).equals("on") ? "checked=\"checked\"" : "";
			String showFormOnResult = ((String)reportDefinitionForm.get("showFormOnResult")).equals("on") ? "checked=\"checked\"" : "";
			
			request.setAttribute("canFilterResult", canFilterResult);
			request.setAttribute("showFormOnResult", showFormOnResult);
			request.setAttribute("variable", reportDefinitionForm.get("variable"));
			request.setAttribute("sqlQuery", reportDefinitionForm.get("sqlQuery"));
			
			return mapping.findForward("showReportEdition");
			
		} catch (Exception e) {
			log.error("Exception:" + e.getLocalizedMessage(), e);
		}

		// This line is reached only after an exception, and a null forward tells Struts not to
		// forward anywhere.
		return null;

	}
}
