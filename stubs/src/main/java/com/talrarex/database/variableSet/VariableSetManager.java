/*
 * Stand-in for the platform's keeping of a form table's columns in the activity's variables.
 */
package com.talrarex.database.variableSet;

import com.talrarex.util.SharkFunctions;

import java.util.HashMap;
import java.util.Map;

public final class VariableSetManager {

	private VariableSetManager() {
	}

	/** Keeps the columns (cells joined by ";") in the activity's context. */
	public static void changeVariableSetValues(String processId, String activityId, Map<String, Object> columns) {
		SharkFunctions.getWfActivity(null, processId, activityId).set_process_context(null, columns);
	}

	/** Empties the columns. */
	public static void deleteVariableSetValues(String processId, String activityId, String[] variables) {
		Map<String, Object> empty = new HashMap<>();
		for (String variable : variables) {
			empty.put(variable, "");
		}
		changeVariableSetValues(processId, activityId, empty);
	}
}
