/*
 * Struts action that lists the reports of a requested type for the session user. With no type
 * parameter it only sets the private and public flags to true and forwards to the overview page.
 * With a type, it loads the user's reports of that type, replaces each name and description with
 * its custom translation, and sets canCreateRaport from a permission check made without a report
 * id.
 */
package com.talrarex.struts.action.reports;

import com.talrarex.database.DBManagement;
import com.talrarex.database.ReportsTable;
import com.talrarex.i18n.I18NCustom;
import com.talrarex.util.reports.ReportPermissions;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ShowReportsAction extends Action
{
	public static Logger log = Logger.getLogger(ShowReportsAction.class);
	
	public ActionForward execute(ActionMapping mapping,
								 ActionForm form,
								 HttpServletRequest request,
								 HttpServletResponse response)
	{
		log.debug("******************************ShowRaportsAction********************");
		I18NCustom customi18n=new I18NCustom(request);
		HttpSession session;
		
		// A missing session or username sends the user to disconnect, not welcome as in the other
		// report actions.
		if ((session = request.getSession(false))==null)
		{
			return mapping.findForward("disconnect");
		}
		if(session.getAttribute("username")==null)
			return mapping.findForward("disconnect");
			
        String sUserName=(String)session.getAttribute("username");
		
		String type = request.getParameter("type");

		if (type == null)
		{
			request.setAttribute("ReportPrivate", "true");
			request.setAttribute("ReportPublic", "true");
			return mapping.findForward("showReports");
		}
		
		DBManagement dbm=new DBManagement();
		ArrayList<ReportsTable> alReports = dbm.GetAllReportsForUserWithType(sUserName,type);
		
		// The loaded report objects are changed in place, so the page gets translated text instead
		// of the stored keys.
		for(ReportsTable report : alReports)
		{
			report.setReportName(customi18n.getString(report.getReportName()));
			report.setReportDescr(customi18n.getString(report.getReportDescr()));
		}
		
		// Passing a null report id asks ReportPermissions about the user in general, not about one
		// report; the result only sets the TRUE or FALSE flag.
		if (ReportPermissions.reportPermissions(sUserName, null))
		{
			request.setAttribute("canCreateRaport", "TRUE");
		}else
		{
			request.setAttribute("canCreateRaport", "FALSE");
		}
		request.setAttribute("alReports", alReports);
		
		return mapping.findForward("showTypedReports");
	}
}
