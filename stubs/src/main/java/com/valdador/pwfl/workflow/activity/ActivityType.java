/*
 * Stand-in for the platform's activity of a process definition: a row of pm_activity_types.
 */
package com.valdador.pwfl.workflow.activity;

public class ActivityType {

	private String activityDefId;
	private String name;

	public String getActivityDefId() {
		return activityDefId;
	}

	public void setActivityDefId(String activityDefId) {
		this.activityDefId = activityDefId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
