/*
 * Stand-in for the platform's helpers on the workflow engine, on pm_activities. The engine's
 * states open.* are the stand-in's open, closed.* its closed.
 */
package com.talrarex.util;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.enhydra.shark.api.SharkTransaction;
import org.enhydra.shark.api.client.wfmodel.WfActivity;
import org.enhydra.shark.api.client.wfmodel.WfAssignment;
import org.enhydra.shark.api.client.wfservice.ExecutionAdministration;
import org.enhydra.shark.xpdl.elements.WorkflowProcess;

import stubs.StandInDatabase;

public final class SharkFunctions {

	private SharkFunctions() {
	}

	public static WfActivity GetWfActivity(SharkTransaction transaction, ExecutionAdministration administration, String processId,
			String activityId) {
		if (StandInDatabase.jdbc().queryForObject("SELECT COUNT(*) FROM pm_activities WHERE activity_id = ? AND process_id = ?", Integer.class,
				activityId, processId) == 0) {
			throw new IllegalArgumentException("No activity " + activityId + " in process " + processId);
		}
		return new WfActivity(processId, activityId);
	}

	/** The process's activities in one of the states. */
	public static WfActivity[] getWfActivities(SharkTransaction transaction, String processId, String[] states) {
		return StandInDatabase.jdbc().queryForList("SELECT activity_id, state FROM pm_activities WHERE process_id = ? ORDER BY activity_id", processId)
				.stream().filter(row -> Arrays.stream(states).anyMatch(state -> state.startsWith(row.get("state") + ".")))
				.map(row -> new WfActivity(processId, (String) row.get("activity_id"))).toArray(WfActivity[]::new);
	}

	/** The user's assignment of the open activity (its assignee's), or null. */
	public static WfAssignment GetWfAssignment(SharkTransaction transaction, ExecutionAdministration administration, String processId,
			String activityId, String userName) {
		return StandInDatabase.jdbc().queryForObject("SELECT COUNT(*) FROM pm_activities WHERE process_id = ? AND activity_id = ?"
				+ " AND assignee = ? AND state = 'open'", Integer.class, processId, activityId, userName) == 0 ? null
						: new WfAssignment(new WfActivity(processId, activityId), userName);
	}

	public static WfActivity getWfActivity(SharkTransaction transaction, String processId, String activityId) {
		return GetWfActivity(transaction, null, processId, activityId);
	}

	public static Map<String, Object> GetActivityContext(SharkTransaction transaction, WfActivity activity) {
		return activity.process_context(transaction);
	}

	/** The assignments (of its assignee) of each of the process's activities in one of the states, by activity. */
	public static Map<String, WfAssignment[]> getWfAssignments(SharkTransaction transaction, String processId, String[] states) {
		Map<String, WfAssignment[]> assignments = new LinkedHashMap<>();
		for (WfActivity activity : getWfActivities(transaction, processId, states)) {
			String assignee = StandInDatabase.jdbc().queryForObject("SELECT assignee FROM pm_activities WHERE activity_id = ?", String.class,
					activity.key(transaction));
			if (assignee != null) {
				assignments.put(activity.key(transaction), new WfAssignment[] { new WfAssignment(activity, assignee) });
			}
		}
		return assignments;
	}

	/** The process's definition, or null for no process. */
	public static String getProcessDefId(String processId) {
		List<String> found = StandInDatabase.jdbc().queryForList("SELECT process_definition_id FROM pm_processes WHERE process_id = ?",
				String.class, processId);
		return found.isEmpty() ? null : found.get(0);
	}

	public static String getProcessDefId(SharkTransaction transaction, String processId) {
		return getProcessDefId(processId);
	}

	public static String getActivityDefId(SharkTransaction transaction, String processId, String activityId) {
		List<String> found = StandInDatabase.jdbc().queryForList("SELECT activity_definition_id FROM pm_activities WHERE process_id = ?"
				+ " AND activity_id = ?", String.class, processId, activityId);
		return found.isEmpty() ? null : found.get(0);
	}

	/** The definition of the process. */
	public static WorkflowProcess getWorkflowProcessById(String processId) {
		return new WorkflowProcess(getProcessDefId(processId));
	}

	public static ExecutionAdministration getExecutionAdministration(SharkTransaction transaction) {
		return new ExecutionAdministration();
	}

	/** The stand-in engine's transactions hold nothing to release. */
	public static void ClearSharkTransaction(SharkTransaction transaction) {
	}

	public static XpdlPackageManager getPackageManager() {
		return XpdlPackageManager.getInstance();
	}

	/** The loaded process definition, or null. */
	public static WorkflowProcess getWorkflowProcessByDefId(String processDefinitionId) {
		return StandInDatabase.jdbc().queryForObject("SELECT COUNT(*) FROM pm_process_definitions WHERE process_definition_id = ?",
				Integer.class, processDefinitionId) == 0 ? null : new WorkflowProcess(processDefinitionId);
	}

	/** The definition of the process in the package. */
	public static WorkflowProcess getWorkflowProcessByDefId(String processDefinitionId, String packageId) {
		return StandInDatabase.jdbc().queryForObject("SELECT COUNT(*) FROM pm_process_definitions WHERE process_definition_id = ? AND package_id = ?",
				Integer.class, processDefinitionId, packageId) == 0 ? null : new WorkflowProcess(processDefinitionId);
	}
}
