/*
 * Stand-in for the workflow engine's name of an activity's state (the view pm_activity_states:
 * open is open.running, closed is closed.completed), as criteria on activities reach it.
 */
package com.valdador.pwfl.workflow.activity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

@Entity
@Table(name = "pm_activity_states")
public class EngineActivityState {

	@Id
	@Column(name = "state")
	private String state;

	@Column(name = "name")
	private String name;

	public String getName() {
		return name;
	}
}
