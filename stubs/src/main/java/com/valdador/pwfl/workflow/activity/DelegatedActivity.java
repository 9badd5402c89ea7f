/*
 * Stand-in for the platform's delegation of an activity to a user: a row of pm_delegated_activities.
 */
package com.valdador.pwfl.workflow.activity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

@Entity
@Table(name = "pm_delegated_activities")
public class DelegatedActivity {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@Column(name = "activity_id")
	private String activityId;

	@Column(name = "delegated_user")
	private String delegatedUser;

	public String getActivityId() {
		return activityId;
	}

	public String getDelegatedUser() {
		return delegatedUser;
	}
}
