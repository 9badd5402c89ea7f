/*
 * Stand-in for the platform's data access object of activities.
 */
package com.valdador.pwfl.workflow.activity;

import com.valdador.pwfl.support.BaseDao;

public class ActivityDao extends BaseDao<ActivityEntity, String> {

	public ActivityDao() {
		super(ActivityEntity.class);
	}
}
