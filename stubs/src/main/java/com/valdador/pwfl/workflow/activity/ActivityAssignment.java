/*
 * Stand-in for the platform's assignment of an activity to a user: the activity's assignee
 * (pm_activities.assignee), one an activity.
 */
package com.valdador.pwfl.workflow.activity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

@Entity
@Table(name = "pm_activities")
public class ActivityAssignment {

	@Id
	@Column(name = "activity_id")
	private String id;

	@ManyToOne
	@JoinColumn(name = "activity_id", insertable = false, updatable = false)
	private ActivityEntity activity;

	@Column(name = "assignee", insertable = false, updatable = false)
	private String userName;

	public ActivityEntity getActivity() {
		return activity;
	}

	public String getUserName() {
		return userName;
	}
}
