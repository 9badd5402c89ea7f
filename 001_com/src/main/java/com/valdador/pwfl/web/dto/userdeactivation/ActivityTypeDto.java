package com.valdador.pwfl.web.dto.userdeactivation;

import java.util.List;

/**
 * An activity definition in a deactivation request: whether its work is handed on (assigned), and
 * to whom: the names of users, or of groups when group is set.
 */
public class ActivityTypeDto {

	private String name;
	private String activityDefId;
	private boolean assigned;
	private boolean group;
	private List<String> assignments;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getActivityDefId() {
		return activityDefId;
	}

	public void setActivityDefId(String activityDefId) {
		this.activityDefId = activityDefId;
	}

	public boolean isAssigned() {
		return assigned;
	}

	public void setAssigned(boolean assigned) {
		this.assigned = assigned;
	}

	public boolean isGroup() {
		return group;
	}

	public void setGroup(boolean group) {
		this.group = group;
	}

	public List<String> getAssignments() {
		return assignments;
	}

	public void setAssignments(List<String> assignments) {
		this.assignments = assignments;
	}
}
