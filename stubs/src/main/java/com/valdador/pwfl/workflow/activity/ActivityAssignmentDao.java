/*
 * Stand-in for the platform's data access object of assignments of activities.
 */
package com.valdador.pwfl.workflow.activity;

import stubs.StandInDao;

public class ActivityAssignmentDao extends StandInDao<ActivityAssignment, String> {

	public ActivityAssignmentDao() {
		super(ActivityAssignment.class);
	}
}
