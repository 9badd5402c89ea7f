/*
 * Stand-in for the platform's context of a form being accepted: its process and activity.
 */
package com.valdador.pwfl.workflow;

public class AcceptanceContext {

	private final String processId;
	private final String activityId;

	public AcceptanceContext(String processId, String activityId) {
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
