/*
 * Stand-in for the workflow engine's process definition (a row of pm_process_definitions): its
 * activities (pm_activity_types) and variables (pm_data_fields).
 */
package org.enhydra.shark.xpdl.elements;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.StandInDatabase;

public class WorkflowProcess {

	private final String processDefinitionId;

	public WorkflowProcess(String processDefinitionId) {
		this.processDefinitionId = processDefinitionId;
	}

	public String getId() {
		return processDefinitionId;
	}

	public String getName() {
		List<String> names = StandInDatabase.jdbc().queryForList("SELECT name FROM pm_process_definitions WHERE process_definition_id = ?",
				String.class, processDefinitionId);
		return names.isEmpty() ? null : names.get(0);
	}

	/** The definition's activity, or null. */
	public Activity getActivity(String activityDefinitionId) {
		List<String> names = StandInDatabase.jdbc().queryForList(
				"SELECT name FROM pm_activity_types WHERE process_definition_id = ? AND activity_definition_id = ?", String.class,
				processDefinitionId, activityDefinitionId);
		return names.isEmpty() ? null : new Activity(processDefinitionId, activityDefinitionId, names.get(0));
	}

	/** The variable of that id, or null. */
	public DataField getDataField(String id) {
		return getAllVariables().get(id);
	}

	/** The definition's variables by id, in the order of their ids. */
	public Map<String, DataField> getAllVariables() {
		Map<String, DataField> variables = new LinkedHashMap<>();
		StandInDatabase.jdbc().query("SELECT data_field_id, name, data_type FROM pm_data_fields WHERE process_definition_id = ? ORDER BY data_field_id",
				rs -> {
					variables.put(rs.getString(1), new DataField(processDefinitionId, rs.getString(1), rs.getString(2), rs.getString(3)));
				}, processDefinitionId);
		return variables;
	}
}
