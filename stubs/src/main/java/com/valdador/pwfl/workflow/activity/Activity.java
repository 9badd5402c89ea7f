/*
 * Stand-in for the platform's activity of a process: a row of pm_activities (the entity is
 * ActivityEntity, named Activity in queries).
 */
package com.valdador.pwfl.workflow.activity;

import com.valdador.pwfl.workflow.process.Process;

import jakarta.persistence.Column;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.MappedSuperclass;

import java.util.Date;

@MappedSuperclass
public class Activity {

	@Id
	@Column(name = "activity_id")
	private String activityId;

	@ManyToOne
	@JoinColumn(name = "process_id")
	private Process process;

	/** The process's id, for criteria. */
	@Column(name = "process_id", insertable = false, updatable = false)
	private String processId;

	@Column(name = "activity_definition_id")
	private String activityDefinitionId;

	@Column(name = "name")
	private String name;

	@Column(name = "state")
	private String state;

	@Column(name = "created")
	private java.sql.Timestamp created;

	@Column(name = "started")
	private java.sql.Timestamp started;

	@Column(name = "last_state_time")
	private java.sql.Timestamp lastStateTime;

	public String getActivityId() {
		return activityId;
	}

	public String getProcessId() {
		return process.getProcessId();
	}

	public String getActivityDefinitionId() {
		return activityDefinitionId;
	}

	public String getName() {
		return name;
	}

	public boolean isOpen() {
		return "open".equals(state);
	}

	public ActivityState getState() {
		return isOpen() ? ActivityState.OPEN : ActivityState.COMPLETED;
	}

	public Date getCreatedTime() {
		return created;
	}

	public Date getStartedTime() {
		return started;
	}

	/** When the activity last changed its state (was created or closed). */
	public Date getLastStateTime() {
		return lastStateTime;
	}
}
