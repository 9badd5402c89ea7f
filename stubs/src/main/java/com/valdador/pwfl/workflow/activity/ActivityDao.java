/*
 * Stand-in for the platform's data access object of activities.
 */
package com.valdador.pwfl.workflow.activity;

import stubs.StandInDao;

public class ActivityDao extends StandInDao<ActivityEntity, String> {

	public ActivityDao() {
		super(ActivityEntity.class);
	}
}
