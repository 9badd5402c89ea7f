/*
 * Shows the details of one process definition. The workflow process is looked up by definition id
 * and package id, falling back to a lookup by definition id alone. A ProcesType is built from its
 * header and localized name and description, its activities are listed as ActivityVariable rows,
 * and the request forwards to "showProcessesDetails". When neither lookup finds the process,
 * execute returns null and Struts gets no forward.
 */
package com.talrarex.struts.action;

import com.talrarex.i18n.I18Nxpdl;
import com.talrarex.parser.wrapper.XpdlKey;
import com.talrarex.struts.form.EmailNotificationForm;
import com.talrarex.util.ActivityVariable;
import com.talrarex.util.ProcesType;
import com.talrarex.util.SharkFunctions;
import com.talrarex.util.bpmn.BPMNController;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.enhydra.shark.api.client.wfbase.BaseException;
import org.enhydra.shark.xpdl.elements.Activities;
import org.enhydra.shark.xpdl.elements.Activity;
import org.enhydra.shark.xpdl.elements.WorkflowProcess;

/**
 * 
 * klasa powoduje wyswietlenie szczegolow dla dblclicked process definition id
 *
 */
public class EditProcessAction extends Action
{
	public static Logger log = Logger.getLogger(EditPositionAction.class);
	
	public ActionForward execute(ActionMapping mapping, 
								   ActionForm form, 
								   HttpServletRequest request, 
								   HttpServletResponse response) 
		throws BaseException
	{
		log.debug("******************************EditProcessAction********************");
		I18Nxpdl xpdl = new I18Nxpdl(request);
		boolean bAdd = false;

		// The cast throws ClassCastException if the mapping binds a different form type. The form
		// is otherwise passed back to the page unchanged.
		EmailNotificationForm emailNotificationForm = (EmailNotificationForm)form;
		String procTypeId = request.getParameter("procTypeId");
		String processPackageId = request.getParameter("processPackageId");
		ProcesType procType = null;

		WorkflowProcess wp = SharkFunctions.getWorkflowProcessByDefId(procTypeId, processPackageId);

		// The package-aware lookup comes first. The id-only lookup is the fallback, for
		// definitions the first call cannot resolve.
		if(wp==null)
		{
			//uzyto stara metode zachowanie wstecne
			wp = SharkFunctions.getWorkflowProcessByDefId(procTypeId);
		}
		if(wp!=null)
		{
			
			// The description key and the name key below are built from the same package and
			// process id chain. Only the final getter differs, getKeyDesc versus getKey.
			String sProcDescr = xpdl.getString(XpdlKey.forPackage(processPackageId).forProcess(wp.getId()).getKeyDesc());
			
			String sAccessLevel = wp.getAccessLevel();
			String sAuthor = wp.getRedefinableHeader().getAuthor();
			String sProcVersion = wp.getRedefinableHeader().getVersion();
			String sProcName = xpdl.getString(
					XpdlKey
						.forPackage(processPackageId)
						.forProcess(wp.getId())
						.getKey());
			
			procType = new ProcesType(sProcName,procTypeId);
			
			procType.setSDescription(sProcDescr);	
			procType.setSAccessLevel(sAccessLevel);
			procType.setSAuthor(sAuthor);
			procType.setSVersion(sProcVersion);
			procType.setSPackageId(processPackageId);
			
			request.setAttribute("process", procType);
			request.setAttribute("procTypeId", procTypeId);
	
				
			//pobieranie aktywnosci dla danego procesu
			ArrayList<ActivityVariable> alActicities = new ArrayList<ActivityVariable>();
					
			Activities activities = wp.getActivities();
		
			// Each activity becomes one row with its id, name, description and the process
			// definition id. The empty string and true are fixed constructor arguments for every
			// row.
			for(int i = 0; i < activities.size(); i++)
			{
				Activity activity = (Activity) activities.get(i);
				
				ActivityVariable actVar = new ActivityVariable(activity.getId(), activity.getName(),"",true);
				actVar.setSDescription(activity.getDescription());
				actVar.setSProcessId(procTypeId);
				alActicities.add(actVar);
			}
			
			// The image name is the workflow process id, not the definition id taken from the
			// request.
			String sImageName = wp.getId();
			
			request.setAttribute("emailNotificationForm", emailNotificationForm);
			request.setAttribute("alActicities", alActicities);
			request.setAttribute("imageName", sImageName);
			request.setAttribute("defaultTab", "processes");
			request.setAttribute("process", procType);
			request.setAttribute("processDefId", procTypeId);
			request.setAttribute("processPreviewAvailable", BPMNController.isProcessPreviewAvailable());
			request.setAttribute("actionName", "ShowProcessPreview");
			
			return mapping.findForward("showProcessesDetails");
		}
		
		// Reached only when both lookups returned null, so no forward is chosen.
		return null;
	}
}
