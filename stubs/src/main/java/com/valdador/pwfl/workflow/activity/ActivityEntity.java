/*
 * Stand-in for the platform's stored activity: an Activity with the user it is assigned to.
 */
package com.valdador.pwfl.workflow.activity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;

@Entity(name = "Activity")
@Table(name = "pm_activities")
public class ActivityEntity extends Activity {

	@Column(name = "assignee")
	private String resourceId;

	public String getResourceId() {
		return resourceId;
	}
}
