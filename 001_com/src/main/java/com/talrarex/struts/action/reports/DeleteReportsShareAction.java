/*
 * Removes one sharing entry from a report and shows the entries that remain. When the last entry
 * is removed, the report's access level is set to "private" and saved. Without a session or
 * username the request forwards to "disconnect".
 */
package com.talrarex.struts.action.reports;

import com.talrarex.database.DBManagement;
import com.talrarex.database.ReportsTable;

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

public class DeleteReportsShareAction extends Action {
	public static Logger log = Logger
			.getLogger(DeleteReportsShareAction.class);

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		try {
			HttpSession session = request.getSession(false);
			if ((session == null)
					|| (session.getAttribute("username") == null))
				return (mapping.findForward("disconnect"));

			String sUserName = (String) (session.getAttribute("username"));
			String reportId = request.getParameter("reportId");
			String reportShareId = request.getParameter("reportShareId");
			ArrayList alSharedUser = null;
			DBManagement dbm = new DBManagement();

			// The delete runs before the reload, so both the list and the emptiness check see the
			// entry as removed.
			dbm.deleteReportProtection(reportShareId);
			alSharedUser = dbm.getUserReportProtection(reportId);

			// Zero remaining entries is the only case that switches the report to private.
			if (alSharedUser.size() == 0) {
				ReportsTable reportTable = dbm.getReport(reportId);
				reportTable.setAccessLevel("private");
				dbm.changeReport(reportTable);
			}

			request.setAttribute("alSharedUser", alSharedUser);
			return mapping.findForward("showNewReportsShare");
		} catch (Exception e) {
			// On any failure the client gets HTTP 500 and null is returned, so Struts forwards
			// nowhere. An IOException while sending the error is only logged.
			log.error("Exception:" + e.getLocalizedMessage(), e);
			try {
				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			} catch (IOException ioe) {
				log.error("Exception:" + ioe.getLocalizedMessage(), ioe);
			}
			return null;
		}
	}
}
