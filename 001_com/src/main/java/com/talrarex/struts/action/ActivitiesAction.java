/*
 * Lists the activities of a workflow process definition with localized descriptions. It looks up
 * the process by procTypeId within processPackageId, falling back to a lookup by procTypeId alone.
 * Each XPDL activity is wrapped in an ActivityVariable whose description comes from I18Nxpdl keys
 * built by XpdlKey. The translated process name and the ids are stored as request attributes for
 * the showActivities view.
 */
package com.talrarex.struts.action;

import com.talrarex.i18n.I18Nxpdl;
import com.talrarex.parser.wrapper.XpdlKey;
import com.talrarex.util.ActivityVariable;
import com.talrarex.util.SharkFunctions;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.enhydra.shark.xpdl.elements.Activities;
import org.enhydra.shark.xpdl.elements.Activity;
import org.enhydra.shark.xpdl.elements.WorkflowProcess;
import org.springframework.context.i18n.LocaleContextHolder;

public class ActivitiesAction extends Action
{
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
	{
		String procTypeId = request.getParameter("procTypeId");
		String processPackageId = request.getParameter("processPackageId");	
		
		//pobieranie nazwy procesu
		I18Nxpdl xpdl = new I18Nxpdl(LocaleContextHolder.getLocale());
		
		List<ActivityVariable> alActicities = new ArrayList<ActivityVariable>();
		WorkflowProcess wp = SharkFunctions.getWorkflowProcessByDefId(procTypeId, processPackageId);
		
		//gdy nie udalo sie pobrac wersji procesu
		if(wp == null){
			wp = SharkFunctions.getWorkflowProcessByDefId(procTypeId);
		}
		Activities activities = wp.getActivities();
		
		for (int i = 0; i < activities.size(); i++) {
			Activity activity = (Activity)activities.get(i);
			ActivityVariable actVar =  new ActivityVariable(activity.getId(), activity.getName(), "", true);
			
			// tlumaczenia
			String desc = xpdl.getString(XpdlKey.forPackage(processPackageId).forProcess(procTypeId).forActivity(activity.getId()).getKeyDesc());
			actVar.setSDescription(desc);
			actVar.setSProcessId(procTypeId);
			alActicities.add(actVar);
		}
		
		String procDefName = xpdl.getString(XpdlKey.forPackage(processPackageId).forProcess(procTypeId).getKey());
		
		request.setAttribute("procDefName", procDefName);
		
		request.setAttribute("alActicities", alActicities);
		request.setAttribute("procTypeId", procTypeId);
		request.setAttribute("processPackageId", processPackageId);
	
		return mapping.findForward("showActivities");
	}

}
