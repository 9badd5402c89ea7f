/*
 * Stand-in for the workflow engine's process definition: its activities (pm_activity_types).
 */
package org.enhydra.shark.xpdl.elements;

import java.util.List;

import stubs.StandInDatabase;

public class WorkflowProcess {

	private final String processDefinitionId;

	public WorkflowProcess(String processDefinitionId) {
		this.processDefinitionId = processDefinitionId;
	}

	/** The definition's activity, or null. */
	public Activity getActivity(String activityDefinitionId) {
		List<String> names = StandInDatabase.jdbc().queryForList(
				"SELECT name FROM pm_activity_types WHERE process_definition_id = ? AND activity_definition_id = ?", String.class,
				processDefinitionId, activityDefinitionId);
		return names.isEmpty() ? null : new Activity(names.get(0));
	}
}
