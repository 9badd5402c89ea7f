/*
 * Stand-in for the platform's data of process definitions: their activities (pm_activity_types)
 * and variables (pm_data_fields).
 */
package com.talrarex.util.workflowData;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import stubs.StandInDatabase;

public class ProcessData {

	/** The definition's activities: id to name. */
	public HashMap<String, String> GetProcessActivitiesDefIdsDefNamesPairs(String processDefinitionId) {
		HashMap<String, String> activities = new LinkedHashMap<>();
		StandInDatabase.jdbc().query("SELECT activity_definition_id, name FROM pm_activity_types WHERE process_definition_id = ?"
				+ " ORDER BY activity_definition_id", rs -> {
					activities.put(rs.getString(1), rs.getString(2));
				}, processDefinitionId);
		return activities;
	}

	/** The definition's variables: id to name (the id when it has none). */
	public static Map<String, Object> getProcessVariableIdNameMap(String processDefinitionId) {
		Map<String, Object> variables = new LinkedHashMap<>();
		StandInDatabase.jdbc().query("SELECT data_field_id, COALESCE(name, data_field_id) FROM pm_data_fields WHERE process_definition_id = ?"
				+ " ORDER BY data_field_id", rs -> {
					variables.put(rs.getString(1), rs.getString(2));
				}, processDefinitionId);
		return variables;
	}
}
