/*
 * Stand-in for the workflow engine's miscellaneous administration: activities' definitions and
 * extended attributes (pm_activities, pm_extended_attributes), processes' definitions and the
 * names of the definitions' applications (pm_applications).
 */
package org.enhydra.shark.api.client.wfservice;

import com.talrarex.util.SharkFunctions;

import java.util.List;

import org.enhydra.shark.api.SharkTransaction;
import org.enhydra.shark.api.client.wfbase.BaseException;
import org.enhydra.shark.api.client.wfmodel.WfProcessMgr;
import org.enhydra.shark.xpdl.elements.Activity;

import stubs.StandInDatabase;

public class AdminMisc {

	/** The definition of the process's activity; BaseException when the process has no such activity. */
	public String getActivityDefinitionId(String processId, String activityId) throws BaseException {
		return found(SharkFunctions.getActivityDefId(null, processId, activityId), "No activity " + activityId + " in process " + processId);
	}

	public String getProcessDefinitionId(String processId) throws BaseException {
		return found(SharkFunctions.getProcessDefId(processId), "No process " + processId);
	}

	private static String found(String value, String message) throws BaseException {
		if (value == null) {
			throw new BaseException(message);
		}
		return value;
	}

	/** The name of the application of the package (or of its process definition), or null. */
	public String getApplicationName(String packageId, String processDefinitionId, String applicationDefinitionId) {
		List<String> names = StandInDatabase.jdbc().queryForList("SELECT name FROM pm_applications WHERE package_id = ?"
				+ " AND COALESCE(process_definition_id, '') = ? AND application_definition_id = ?", String.class, packageId,
				processDefinitionId == null ? "" : processDefinitionId, applicationDefinitionId);
		return names.isEmpty() ? null : names.get(0);
	}

	/** Name and value of each extended attribute of the activity's definition. */
	public String[][] getActivitiesExtendedAttributeNameValuePairs(SharkTransaction transaction, String processId, String activityId) {
		Activity activity = SharkFunctions.getWorkflowProcessById(processId).getActivity(SharkFunctions.getActivityDefId(null, processId, activityId));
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
