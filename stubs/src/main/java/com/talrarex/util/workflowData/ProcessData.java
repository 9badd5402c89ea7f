/*
 * Stand-in for the platform's data of process definitions: the names of a definition's variables,
 * their translations (pm_xpdl_translations, keys package.process.variable), and its activities
 * (pm_activity_types).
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

	/** Variable id to name, for the variables of the definition that have a translation. */
	public static Map<String, Object> getProcessVariableIdNameMap(String processDefId) {
		Map<String, Object> names = new LinkedHashMap<>();
		StandInDatabase.jdbc().query("SELECT t.xpdl_key, t.text, d.package_id FROM pm_xpdl_translations t JOIN pm_process_definitions d"
				+ " ON t.xpdl_key LIKE d.package_id || '.' || d.process_definition_id || '.%' WHERE d.process_definition_id = ? ORDER BY t.xpdl_key",
				rs -> {
					names.put(rs.getString(1).substring(rs.getString(3).length() + processDefId.length() + 2), rs.getString(2));
				}, processDefId);
		return names;
	}
}
