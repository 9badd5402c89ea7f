/*
 * Struts action that prepares the form for running a report. It sets default page attributes
 * first, checks the session user's permission for the requested report, builds a Report through
 * ReportFactory for that report id and user, and lets it fill the form. Errors are logged and the
 * showUseReport forward is used; only a failed permission check sends the user to welcome.
 */
package com.talrarex.struts.action.reports;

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

public class UseReportAction extends Action {

	String m_sReportId = "";
	public static Logger log = Logger.getLogger(UseReportAction.class);

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {

		DynaActionForm reportDefinitionForm = (DynaActionForm) form;

		// Set before the try block, so the page has these values even when building the report
		// fails.
		request.setAttribute("VariableCount", 0);
		request.setAttribute("showVariables", "TRUE");
		try {
			String reportId = request.getParameter("reportId");
			HttpSession session = request.getSession(false);
			String user = (String) session.getAttribute("username");
			if (!ReportPermissions.reportPermissions(user, reportId))
				return mapping.findForward("welcome");
			ReportFactory factory = new ReportFactory();

			// The report is built per request from its id and the user name; fulfill receives the
			// same form Struts passed in, so its values reach the page.
			Report report = factory.make(reportId, user);

			report.fulfill((DynaActionForm) form);
			
		} catch (Exception e) {
			log.error("Unable to prepare report form", e);
		}

		return mapping.findForward("showUseReport");
	}
}
