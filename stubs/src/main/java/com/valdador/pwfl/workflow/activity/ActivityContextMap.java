/*
 * Stand-in for the platform's variables of the running activity's process, by name, and the ids of both.
 */
package com.valdador.pwfl.workflow.activity;

import java.util.LinkedHashMap;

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

	public void setIds(String processId, String activityId) {
		this.processId = processId;
		this.activityId = activityId;
	}
}
