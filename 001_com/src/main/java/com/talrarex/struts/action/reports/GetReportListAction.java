/*
 * Builds the list of reports the logged-in user may see, with private reports followed by public
 * ones, both read through DBManagement. Names and descriptions are passed through I18NCustom
 * before the merged list is stored as "alReports" for the list view. Requests without a session
 * user go to "welcome", and exceptions are logged and return a null forward.
 */
package com.talrarex.struts.action.reports;

import com.talrarex.database.DBManagement;
import com.talrarex.database.ReportsTable;
import com.talrarex.i18n.I18NCustom;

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
 * Akcja odpowiedzialna za wyświetla listę raportów
 *  
 */
public class GetReportListAction extends Action 
{
	public static Logger log = Logger.getLogger(GetReportListAction.class); 
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) 
	{
		log.debug("******************************GetReportListAction********************");		

		try 
		{
			I18NCustom customi18n = new I18NCustom(request);
			HttpSession session = request.getSession(false);
			if (session == null || session.getAttribute("username") == null)
			{
				return mapping.findForward("welcome");
			}
			String userName = (String) session.getAttribute("username");
			String source = request.getParameter("source");			
			DBManagement dbm = new DBManagement();

			// Reports are fetched per access type with the same user name, once for "private" and
			// once for "public".
			ArrayList<ReportsTable> alPrivReports = dbm.GetAllReportsForUserWithType(userName, "private");
			ArrayList<ReportsTable> alPubReports = dbm.GetAllReportsForUserWithType(userName, "public");
			// Appending the public reports after the private ones sets the order in which the view
			// lists them.
			alPrivReports.addAll(alPubReports);
			
			for(ReportsTable rep : alPrivReports)
			{
				// The stored name and description serve as translation keys, and their translated
				// text replaces them in place.
				rep.setReportName(customi18n.getString(rep.getReportName()));
				rep.setReportDescr(customi18n.getString(rep.getReportDescr()));
			}
			
			for(ReportsTable rep : alPubReports)
			{
				rep.setReportName(customi18n.getString(rep.getReportName()));
				rep.setReportDescr(customi18n.getString(rep.getReportDescr()));
			}
			
			request.setAttribute("alReports", alPrivReports);				
				return mapping.findForward("showReportList");
				
		} catch (Exception e) { 
			log.error("Exception:" + e.getLocalizedMessage(), e);
		}

		// This line is reached only after an exception, so Struts gets no forward.
		return null;

}
}
