/*
 * Stand-in for the platform's data of activities: the columns of a form's table, each a variable
 * of the activity's context holding its cells joined by ";".
 */
package com.talrarex.util.workflowData;

import com.talrarex.util.SharkFunctions;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ActivityData {

	private ActivityData() {
	}

	/** The cells of each variable given (none for a variable without a value). */
	public static Map<String, String[]> getVariableSetValues(String processId, String activityId, String[] variables) {
		Map<String, Object> context = SharkFunctions.getWfActivity(null, processId, activityId).process_context(null);
		Map<String, String[]> columns = new LinkedHashMap<>();
		for (String variable : variables) {
			Object value = context.get(variable);
			columns.put(variable, value == null || String.valueOf(value).isEmpty() ? new String[0] : String.valueOf(value).split(";", -1));
		}
		return columns;
	}
}
