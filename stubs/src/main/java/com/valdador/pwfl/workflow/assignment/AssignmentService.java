/*
 * Stand-in for the platform's assignment service: who an open activity of pm_activities is
 * assigned to.
 */
package com.valdador.pwfl.workflow.assignment;

import stubs.StandInDatabase;

public class AssignmentService {

	public void assignActivityToUser(String processId, String activityId, String userName) {
		if (StandInDatabase.jdbc().update("UPDATE pm_activities SET assignee = ? WHERE process_id = ? AND activity_id = ? AND state = 'open'",
				userName, processId, activityId) == 0) {
			throw new IllegalStateException("No open activity " + activityId + " in process " + processId);
		}
	}
}
