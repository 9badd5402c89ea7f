/*
 * Stand-in for the platform's context of a form validation: the form's variables, its process and activity.
 */
package com.valdador.pwfl.workflow.form.validator;

import java.util.Map;

public class ValidationContext {

	private final Map<String, Object> variables;
	private final String processId;
	private final String activityId;

	public ValidationContext(Map<String, Object> variables, String processId, String activityId) {
		this.variables = variables;
		this.processId = processId;
		this.activityId = activityId;
	}

	public String getProcessId() {
		return processId;
	}

	public String getActivityId() {
		return activityId;
	}
}
