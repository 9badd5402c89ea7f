/*
 * Lists the workflow engine's application mappings for the mapping page. It asks the Shark admin
 * interface for every ApplicationMap and resolves each one's application name through AdminMisc.
 * It turns each mapping into an ApplicationInfo row, collects the rows in a list stored as
 * applicationInfo, and forwards to showApplicationMapping.
 */
package com.talrarex.struts.action;

import com.talrarex.util.ApplicationInfo;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.enhydra.shark.Shark;
import org.enhydra.shark.api.client.wfservice.ApplicationMap;
import org.enhydra.shark.api.client.wfservice.ApplicationMappingAdministration;

public class ApplicationsAction extends Action {
	
	public static Logger log = org.apache.log4j.Logger.getLogger(ApplicationsAction.class);

	/**
	 * Defines actions which should be publish when form is submitted.
	 */
	public ActionForward execute(	ActionMapping mapping,
									ActionForm form,
									HttpServletRequest request,
									HttpServletResponse response) {

		// This lookup is outside the try block, so a failure here propagates out of execute
		// instead of being logged.
		ApplicationMappingAdministration ama = Shark.getInstance().getAdminInterface().getApplicationMappingAdministration();
		ApplicationInfo app;
		ArrayList<ApplicationInfo> alApplications = new ArrayList<ApplicationInfo>();
		try {
	        ApplicationMap[] apm = ama.getApplicationMappings();
	        String applicationMode;
	        String applicationName;
	        for (int i = 0; i < apm.length; i++) {
	            ApplicationMap apm1 = apm[i];
	            // The name comes from a separate lookup by package, process definition and
	            // application definition ids, distinct from apm1.getApplicationName(), which is
	            // passed further down as its own field.
	            applicationName = Shark.getInstance().getAdminInterface().getAdminMisc().getApplicationName(apm1.getPackageId(), apm1.getProcessDefinitionId(), apm1.getApplicationDefinitionId());
				applicationMode = "";
				// A null mode becomes an empty string so ApplicationInfo never receives null for
				// it.
				if(apm1.getApplicationMode() != null)
					applicationMode = apm1.getApplicationMode().toString();
				app = new ApplicationInfo(apm1.getPackageId(), apm1.getProcessDefinitionId(), apm1.getApplicationDefinitionId(), applicationName,
											apm1.getToolAgentClassName(), apm1.getUsername(), apm1.getPassword(), apm1.getApplicationName(),
											applicationMode);
				alApplications.add(app);
			}
		} catch (Exception e) {
			// On an exception the rows built so far remain in the list, and the page is still
			// shown with that partial list.
			log.error(e.getMessage(), e);
		}
		request.setAttribute("applicationInfo", alApplications);
		return mapping.findForward("showApplicationMapping");
	}
	
}
