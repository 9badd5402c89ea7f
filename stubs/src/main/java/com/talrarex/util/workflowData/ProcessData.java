/*
 * Stand-in for the platform's data of process definitions: the names of a definition's variables,
 * their translations (pm_xpdl_translations, keys package.process.variable), and its activities
 * (pm_activity_types).
 */
package com.talrarex.util.workflowData;

import com.talrarex.util.AdvanceSearchResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.enhydra.shark.xpdl.elements.WorkflowProcess;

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

	/**
	 * Variable id to name, for the variables of the definition that have a translation (the keys of
	 * its activities, of the same form, left out).
	 */
	public static Map<String, Object> getProcessVariableIdNameMap(String processDefId) {
		Map<String, Object> names = new LinkedHashMap<>();
		StandInDatabase.jdbc().query("SELECT t.xpdl_key, t.text, d.package_id FROM pm_xpdl_translations t JOIN pm_process_definitions d"
				+ " ON t.xpdl_key LIKE d.package_id || '.' || d.process_definition_id || '.%' WHERE d.process_definition_id = ? AND NOT EXISTS"
				+ " (SELECT 1 FROM pm_activity_types a WHERE a.process_definition_id = d.process_definition_id"
				+ " AND t.xpdl_key = d.package_id || '.' || d.process_definition_id || '.' || a.activity_definition_id) ORDER BY t.xpdl_key",
				rs -> {
					names.put(rs.getString(1).substring(rs.getString(3).length() + processDefId.length() + 2), rs.getString(2));
				}, processDefId);
		return names;
	}

	/**
	 * The processes of the definition whose variables have the values searched for (each search
	 * entry that names a variable of the definition), each with the values of the process variables
	 * asked for and its initiator (procInitiator); when the activities' fields are asked for
	 * (taskName, taskUser, taskStart, taskFinish), one row for each activity of each process.
	 */
	public ArrayList<AdvanceSearchResult> search(List<String> processVariables, List<String> definitionVariables, Map<String, String> searched,
			WorkflowProcess process) {
		Map<String, Object> fields = getProcessVariableIdNameMap(process.getId());
		StringBuilder sql = new StringBuilder("SELECT p.process_id, p.creator FROM pm_processes p WHERE p.process_definition_id = ?");
		List<Object> values = new ArrayList<>(List.of(process.getId()));
		searched.forEach((name, value) -> {
			if (fields.containsKey(name)) {
				sql.append(" AND EXISTS (SELECT 1 FROM pm_variables v WHERE v.process_id = p.process_id AND v.activity_id = '' AND v.name = ?"
						+ " AND v.var_value = ?)");
				values.add(name);
				values.add(value);
			}
		});
		boolean tasks = definitionVariables.contains("taskName");
		ArrayList<AdvanceSearchResult> results = new ArrayList<>();
		for (Map<String, Object> found : StandInDatabase.jdbc().queryForList(sql.append(" ORDER BY p.process_id").toString(), values.toArray())) {
			String processId = (String) found.get("PROCESS_ID");
			List<Map<String, Object>> rows = tasks ? StandInDatabase.jdbc().queryForList("SELECT name AS taskName, COALESCE(accepted_by, assignee)"
					+ " AS taskUser, started AS taskStart, CASE WHEN state = 'closed' THEN last_state_time END AS taskFinish FROM pm_activities"
					+ " WHERE process_id = ? ORDER BY created, activity_id", processId) : List.of(Map.of("procInitiator", found.get("CREATOR")));
			for (Map<String, Object> row : rows) {
				AdvanceSearchResult result = new AdvanceSearchResult(processId);
				for (String name : processVariables) {
					result.getAlVariables().add(new AdvanceSearchResult.AdvanceVariable(name, StandInDatabase.jdbc().queryForList("SELECT var_value"
							+ " FROM pm_variables WHERE process_id = ? AND activity_id = '' AND name = ?", String.class, processId, name).stream()
							.findFirst().orElse(""), null, null));
				}
				for (String name : definitionVariables) {
					Object value = row.get(name);
					result.getAlVariables().add(new AdvanceSearchResult.AdvanceVariable(name, value == null ? "" : value.toString(), null, null));
				}
				results.add(result);
			}
		}
		return results;
	}
}
