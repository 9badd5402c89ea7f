/*
 * Stand-in for a status an activity was given (a row of pm_activity_statuses): who gave it, when,
 * its message and type, and whether it is the newest of the activity.
 */
package com.talrarex.database.workflow.activities;

import java.sql.Timestamp;

public class ActivityStatus {

	/** The kinds of status. */
	public enum Type {
		INFO, WARNING, ERROR
	}

	private Long id;
	private String processId;
	private String activityId;
	private String authorUserName;
	private Timestamp acceptanceTime;
	private Timestamp createDate;
	private String message;
	private Boolean newest;
	private String type;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getProcessId() {
		return processId;
	}

	public void setProcessId(String processId) {
		this.processId = processId;
	}

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public String getAuthorUserName() {
		return authorUserName;
	}

	public void setAuthorUserName(String authorUserName) {
		this.authorUserName = authorUserName;
	}

	public Timestamp getAcceptanceTime() {
		return acceptanceTime;
	}

	public void setAcceptanceTime(Timestamp acceptanceTime) {
		this.acceptanceTime = acceptanceTime;
	}

	public Timestamp getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Timestamp createDate) {
		this.createDate = createDate;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Boolean getNewest() {
		return newest;
	}

	public void setNewest(Boolean newest) {
		this.newest = newest;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Type getTypeAsEnum() {
		return Type.valueOf(type);
	}
}
