/*
 * Prepares the sharing page for a report. After the session and permission checks, it copies the
 * report's id, name and description into UserViewForm and stores the users returned by
 * getUserReportProtection as "alSharedUser". Failures are logged and answered with HTTP 500, and
 * the null return then means Struts does no forward.
 */
package com.talrarex.struts.action.reports;

import com.talrarex.database.DBManagement;
import com.talrarex.database.ReportsTable;
import com.talrarex.struts.form.UserViewForm;
import com.talrarex.util.reports.ReportPermissions;

import java.io.IOException;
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
 * Akcja odpowiedzialna za wyświetlanie zabezpieczeń raportu
 *  
 */
public class ProtectionReportsAction extends Action{
	public static Logger log = Logger.getLogger(ProtectionReportsAction.class);
	
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {


		try {		
            HttpSession session = request.getSession(false);

            // getSession(false) creates no session, so a request without a logged-in user is sent
            // to "disconnect".
            if (session == null || session.getAttribute("username") == null)
                return mapping.findForward("disconnect");
			
            String sUserName = (String)session.getAttribute("username");
			UserViewForm userViewForm = (UserViewForm) form;

            //wczytujemy parametry to widoku raportu
            String reportId  = request.getParameter("reportId");
            // The permission is checked before the database is touched, and a refusal sends the
            // user to "welcome".
            if (!ReportPermissions.reportPermissions(sUserName, reportId))
                return mapping.findForward("welcome");
			DBManagement dbm = new DBManagement();

			ReportsTable report = dbm.getReport(reportId);
			
			// When no report is found, the form is left as it was, but the shared-user list is
			// still loaded and the page is still shown.
			if(report != null){
				userViewForm.setUserViewId(reportId);
				userViewForm.setUserViewName(report.getReportName());
				// A null or empty description is replaced by the report name, so the description
				// field is not left blank.
				if(report.getReportDescr() != null && report.getReportDescr().compareToIgnoreCase("") != 0){
					userViewForm.setUserViewDescr(report.getReportDescr());
				}else{
					userViewForm.setUserViewDescr(report.getReportName());
				}
			}
			
            ArrayList alSharedUser = null; 

            alSharedUser = dbm.getUserReportProtection(reportId);

            request.setAttribute("alSharedUser", alSharedUser);
            
			return mapping.findForward("showReportShare");
			
		} catch (Exception e) {
			log.error("Exception:" + e.getLocalizedMessage(), e);
			try {
				// The error status replaces a view, and an I/O error while sending it is only
				// logged.
				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			} catch (IOException ioe) {
				log.error("IOException:" + ioe.getLocalizedMessage(), ioe);
			}
		}

		return null;

}
}
