/*
 * Stand-in: the workflow engine's variables of processes and activities, kept in pm_variables
 * (activity_id '' for the process's own) with their type: string, float, int, bool or date
 * (yyyy-MM-dd HH:mm:ss).
 */
package stubs;

import java.sql.Timestamp;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Variables {

	private Variables() {
	}

	public static Map<String, Object> read(String processId, String activityId) {
		Map<String, Object> variables = new LinkedHashMap<>();
		StandInDatabase.jdbc().query("SELECT name, type, var_value FROM pm_variables WHERE process_id = ? AND activity_id = ? ORDER BY name",
				rs -> {
					String value = rs.getString("var_value");
					variables.put(rs.getString("name"), value == null ? null : switch (rs.getString("type")) {
					case "float" -> Double.valueOf(value);
					case "int" -> Long.valueOf(value);
					case "bool" -> Boolean.valueOf(value);
					case "date" -> new Date(Timestamp.valueOf(value).getTime());
					default -> value;
					});
				}, processId, activityId);
		return variables;
	}

	/** Keeps the variables given (others stay as they are); a process's of a new name become a column of its index table. */
	public static void write(String processId, String activityId, Map<String, Object> variables) {
		variables.forEach((name, value) -> {
			String type = value instanceof Double || value instanceof Float ? "float"
					: value instanceof Long || value instanceof Integer ? "int"
					: value instanceof Boolean ? "bool" : value instanceof Date ? "date" : "string";
			String text = value == null ? null : value instanceof Date ? new Timestamp(((Date) value).getTime()).toString()
					: value instanceof Object[] ? String.join(";", java.util.Arrays.stream((Object[]) value).map(String::valueOf).toList())
					: String.valueOf(value);
			StandInDatabase.jdbc().update("MERGE INTO pm_variables (process_id, activity_id, name, type, var_value) KEY (process_id, activity_id, name)"
					+ " VALUES (?, ?, ?, ?, ?)", processId, activityId, name, type, text);
		});
		if (activityId.isEmpty()) {
			StandInDatabase.jdbc().queryForList("SELECT process_definition_id FROM pm_processes WHERE process_id = ? AND process_definition_id IS NOT NULL",
					String.class, processId).forEach(definition -> StandInDatabase.processIndexTable(definition, variables.keySet()));
		}
	}
}
