/*
 * Builds an AjaxTags XML item list of a process definition's activities for a select box. The
 * first item is a localized "any" option with an empty value; when procDefId is given, each
 * activity definition id is added with its label translated through an XPDL key made from the
 * package, process and activity ids. Errors are logged and turned into a 500 if the response is
 * still uncommitted.
 */
package com.talrarex.servlet;

import com.talrarex.i18n.I18N;
import com.talrarex.i18n.I18Nxpdl;
import com.talrarex.parser.wrapper.XpdlKey;
import com.talrarex.util.Tools;
import com.talrarex.util.XpdlPackageManager;
import com.talrarex.util.workflowData.ProcessData;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.ajaxtags.xml.AjaxXmlBuilder;
import org.apache.log4j.Logger;

public class GetProcessActivitiesServlet extends HttpServlet {

	private static final long serialVersionUID = -1104453474188009446L;
	public static Logger log = Logger.getLogger(GetProcessActivitiesServlet.class);

	@Override
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// Made before the try block, so a failure here escapes doGet instead of becoming a 500.
		I18Nxpdl xpdl = new I18Nxpdl(request);
		log.debug("****************************** GetProcessActivitiesServlet.doGet ********************");

		PrintWriter printWriter = null;

		try {
			I18N oMessage = new I18N(request);

			// pierwszy wiersz selecta - dowolna aktywnosc
			AjaxXmlBuilder ajaxXmlBuilder = new AjaxXmlBuilder();
			// An empty value lets the client treat this item as no activity filter.
			ajaxXmlBuilder.addItem(oMessage.getString("Kazde"), "");

			// dopisywanie reszty aktywnosci
			String sProcDefId = request.getParameter("procDefId");

			// With no procDefId the list holds only the "any" item.
			if (!Tools.isNullOrEmpty(sProcDefId)) {
				ProcessData processData = new ProcessData();
				HashMap<String, String> hmProcActDefIdsNamesPairs = processData.GetProcessActivitiesDefIdsDefNamesPairs(sProcDefId);

				Set<String> keySet = hmProcActDefIdsNamesPairs.keySet();

				// The package id is resolved once, since every activity here belongs to the same
				// process definition.
				String packageId = XpdlPackageManager.getInstance().getPackageIdByProcessDefinitionId(sProcDefId);
				
				for (String sKey : keySet) {
					// The label is the translated activity name and the value the activity
					// definition id; the order follows the HashMap keys, not the process
					// definition.
					ajaxXmlBuilder.addItem(
							xpdl.getString(
									XpdlKey.forPackage(packageId)
											.forProcess(sProcDefId).forActivity(sKey)	
											.getKey()
								), sKey);
				}
			}

			response.setContentType("text/xml");
			response.setCharacterEncoding("UTF-8");

			printWriter = response.getWriter();
			String sAjaxResponse = ajaxXmlBuilder.toString();
			printWriter.print(sAjaxResponse);

		} catch (Exception e) {
			log.error(e.getMessage(), e);
			if (!response.isCommitted())
				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		} finally {
			if (printWriter != null)
				printWriter.close();
		}
	}

}
