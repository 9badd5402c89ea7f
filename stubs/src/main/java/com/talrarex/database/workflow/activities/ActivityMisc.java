/*
 * Stand-in for the platform's queries of activities: the open activities assigned to a user, one map
 * a row of pm_activities (the engine's filters, sorting and views of the work list are not rebuilt).
 */
package com.talrarex.database.workflow.activities;

import java.util.List;
import java.util.Map;

import stubs.StandInDatabase;

public final class ActivityMisc {

	private ActivityMisc() {
	}

	/** The user's open activities, the oldest first, from the first given on; all when limit is 0. */
	public static List<Map<String, Object>> getActivitiesAssignedToUser(String username, String filter, int first, int limit,
			Long viewId, String sortColumn, String sortOrder) {
		return StandInDatabase.jdbc().queryForList("SELECT * FROM pm_activities WHERE assignee = ? AND state = 'open' ORDER BY created, activity_id"
				+ " LIMIT ? OFFSET ?", username, limit > 0 ? limit : Integer.MAX_VALUE, first);
	}
}
