/*
 * Stand-in for the platform's activity of a process: a row of pm_activities.
 */
package com.valdador.pwfl.workflow.activity;

import com.valdador.pwfl.workflow.process.Process;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

@Entity
@Table(name = "pm_activities")
public class Activity {

	@Id
	@Column(name = "activity_id")
	private String activityId;

	@ManyToOne
	@JoinColumn(name = "process_id")
	private Process process;

	@Column(name = "activity_definition_id")
	private String activityDefinitionId;

	@Column(name = "state")
	private String state;

	@Column(name = "created")
	private java.sql.Timestamp created;

	public String getActivityId() {
		return activityId;
	}

	public String getProcessId() {
		return process.getProcessId();
	}

	public boolean isOpen() {
		return "open".equals(state);
	}
}
