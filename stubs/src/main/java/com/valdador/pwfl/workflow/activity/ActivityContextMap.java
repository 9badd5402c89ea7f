/*
 * Stand-in for the platform's variables of the running activity's process, by name, and the ids of both.
 */
package com.valdador.pwfl.workflow.activity;

import com.valdador.pwfl.workflow.variable.Variable;

import java.util.LinkedHashMap;
import java.util.Map;

public class ActivityContextMap extends LinkedHashMap<String, Object> {

	private static final long serialVersionUID = 1L;

	private String processId;
	private String activityId;

	public String getProcessId() {
		return processId;
	}

	public String getActivityId() {
		return activityId;
	}

	/** The variables, by name; a variable's setValue changes this map. */
	public Map<String, Variable> getVariables() {
		Map<String, Variable> variables = new LinkedHashMap<>();
		keySet().forEach(id -> variables.put(id, new Variable(id, this)));
		return variables;
	}

	public void setIds(String processId, String activityId) {
		this.processId = processId;
		this.activityId = activityId;
	}
}
