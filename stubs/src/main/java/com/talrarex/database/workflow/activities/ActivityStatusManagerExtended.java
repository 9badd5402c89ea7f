/*
 * Stand-in for the platform's statuses of activities (pm_activity_statuses).
 */
package com.talrarex.database.workflow.activities;

import java.util.List;

import org.springframework.jdbc.core.BeanPropertyRowMapper;

import stubs.StandInDatabase;

public final class ActivityStatusManagerExtended {

	private ActivityStatusManagerExtended() {
	}

	/** The activity's statuses, the oldest first. */
	public static List<ActivityStatus> getActivityStatuses(String processId, String activityId) {
		return StandInDatabase.jdbc().query("SELECT * FROM pm_activity_statuses WHERE process_id = ? AND activity_id = ? ORDER BY create_date, id",
				new BeanPropertyRowMapper<>(ActivityStatus.class), processId, activityId);
	}
}
