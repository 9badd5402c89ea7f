/*
 * Stand-in for the platform's stored activity: an Activity with the user it is assigned to and its
 * state as the engine names it.
 */
package com.valdador.pwfl.workflow.activity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

@Entity(name = "Activity")
@Table(name = "pm_activities")
public class ActivityEntity extends Activity {

	@Column(name = "assignee")
	private String resourceId;

	/** The state as the engine names it. */
	@ManyToOne
	@JoinColumn(name = "state", insertable = false, updatable = false)
	private EngineActivityState activityState;

	public String getResourceId() {
		return resourceId;
	}
}
