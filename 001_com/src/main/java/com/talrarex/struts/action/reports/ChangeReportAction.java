/*
 * Saves an edited report definition taken from a DynaActionForm and reports the outcome through
 * the shared message view. If a stored report with the form's id belongs to another user, the
 * request goes to "welcome" without saving. Otherwise ReportSaver, built from the whole form, does
 * the save, and the result is shown as a translated message of type "success" or "error".
 */
package com.talrarex.struts.action.reports;

import com.talrarex.database.DBManagement;
import com.talrarex.database.ReportsTable;
import com.talrarex.i18n.I18N;
import com.talrarex.util.reports.ReportSaver;

import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

public class ChangeReportAction extends Action {
	public static Logger log = Logger.getLogger(ChangeReportAction.class);

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {

		// The message source is created before the try block so that both catch blocks can build
		// translated messages.
		I18N oMessage = new I18N(request);

		try {

			HttpSession session = request.getSession(false);

			if ((session == null) || (session.getAttribute("username") == null))
				return (mapping.findForward("disconnect"));

			DynaActionForm reportDefinitionForm = (DynaActionForm) form;
			ReportsTable report = new DBManagement().getReport((String) reportDefinitionForm.get("reportId"));
			// The owner check applies only when a report is found for the id; with no match, the
			// save still runs.
			if ((report != null) && !session.getAttribute("username").equals(report.getUserName()))
				return (mapping.findForward("welcome"));
			ReportSaver saver = new ReportSaver(reportDefinitionForm);
			saver.save();

			request.setAttribute("messageType", "success");
			request.setAttribute("message", oMessage.getString("Zmieniono_raport")
					.concat("."));
			// The report id is set only on success; the error paths leave it unset.
			request.setAttribute("reportId", reportDefinitionForm.get("reportId"));

		} catch (SQLException e) {
			// For SQL errors the exception text is itself looked up as a translation key, giving
			// the translated "Blad_zmiany_raportu" text, then ": ", then the translated SQL
			// message.
			request.setAttribute("messageType", "error");
			request.setAttribute(
					"message",
					oMessage.getString("Blad_zmiany_raportu").concat(": ")
					.concat(oMessage.getString(e.getLocalizedMessage())));
			log.error("Exception:" + e.getLocalizedMessage(), e);
		} catch (Exception e) {
			// Other errors use the raw message; String.valueOf turns a null message into "null",
			// so concat does not throw.
			request.setAttribute("messageType", "error");
			request.setAttribute(
					"message",
					oMessage.getString("Blad_zmiany_raportu").concat(": ")
					.concat(String.valueOf(e.getLocalizedMessage())));
			log.error("Exception:" + e.getLocalizedMessage(), e);
		}
		// Every path after the login check ends on "showMessage".
		return mapping.findForward("showMessage");
	}
}
