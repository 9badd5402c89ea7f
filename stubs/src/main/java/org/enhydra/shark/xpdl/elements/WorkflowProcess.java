/*
 * Stand-in for the workflow engine's process definition (a row of pm_process_definitions): its
 * activities (pm_activity_types), variables (pm_data_fields), participants (pm_participants),
 * transitions (pm_transitions) and extended attributes.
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
		return column("name");
	}

	public String getAccessLevel() {
		return column("access_level");
	}

	public RedefinableHeader getRedefinableHeader() {
		return new RedefinableHeader(column("author"), column("version"));
	}

	private String column(String name) {
		List<String> values = StandInDatabase.jdbc().queryForList("SELECT " + name + " FROM pm_process_definitions WHERE process_definition_id = ?",
				String.class, processDefinitionId);
		return values.isEmpty() ? null : values.get(0);
	}

	public ExtendedAttributes getExtendedAttributes() {
		return new ExtendedAttributes(processDefinitionId, null, null, null);
	}

	public Participants getParticipants() {
		return new Participants(column("package_id"), processDefinitionId);
	}

	public Activities getActivities() {
		return new Activities(StandInDatabase.jdbc().query("SELECT activity_definition_id, name, description, performer FROM pm_activity_types"
				+ " WHERE process_definition_id = ? ORDER BY activity_definition_id", (rs, i) -> new Activity(processDefinitionId, rs.getString(1),
						rs.getString(2), rs.getString(3), rs.getString(4)), processDefinitionId));
	}

	public Transitions getTransitions() {
		return new Transitions(StandInDatabase.jdbc().query("SELECT transition_id, from_activity, to_activity, transition_condition FROM pm_transitions"
				+ " WHERE process_definition_id = ? ORDER BY transition_id", (rs, i) -> new Transition(processDefinitionId, rs.getString(1),
						rs.getString(2), rs.getString(3), rs.getString(4)), processDefinitionId));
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
