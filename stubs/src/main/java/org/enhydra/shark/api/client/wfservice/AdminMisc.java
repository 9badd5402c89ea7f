/*
 * Stand-in for the workflow engine's miscellaneous administration: activities' definitions and
 * extended attributes (pm_activities, pm_extended_attributes).
 */
package org.enhydra.shark.api.client.wfservice;

import com.talrarex.util.SharkFunctions;

import org.enhydra.shark.api.SharkTransaction;
import org.enhydra.shark.api.client.wfmodel.WfProcessMgr;
import org.enhydra.shark.xpdl.elements.Activity;

public class AdminMisc {

	public String getActivityDefinitionId(String processId, String activityId) {
		return SharkFunctions.getActivityDefId(null, processId, activityId);
	}

	/** Name and value of each extended attribute of the activity's definition. */
	public String[][] getActivitiesExtendedAttributeNameValuePairs(SharkTransaction transaction, String processId, String activityId) {
		Activity activity = SharkFunctions.getWorkflowProcessById(processId).getActivity(getActivityDefinitionId(processId, activityId));
		return activity == null ? new String[0][] : activity.getExtendedAttributes().toNameValuePairs();
	}

	public String[][] getActivitiesExtendedAttributeNameValuePairs(String processId, String activityId) {
		return getActivitiesExtendedAttributeNameValuePairs(null, processId, activityId);
	}

	/** The process definition of a process manager's name. */
	public String getProcessMgrProcDefId(SharkTransaction transaction, String processMgrName) {
		return WfProcessMgr.processDefinitionId(processMgrName);
	}

	public String getProcessMgrProcDefId(String processMgrName) {
		return getProcessMgrProcDefId(null, processMgrName);
	}
}
