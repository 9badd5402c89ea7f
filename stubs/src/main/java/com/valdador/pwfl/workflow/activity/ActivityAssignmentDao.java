/*
 * Stand-in for the platform's data access object of assignments of activities.
 */
package com.valdador.pwfl.workflow.activity;

import com.valdador.pwfl.support.BaseDao;

public class ActivityAssignmentDao extends BaseDao<ActivityAssignment, String> {

	public ActivityAssignmentDao() {
		super(ActivityAssignment.class);
	}
}
