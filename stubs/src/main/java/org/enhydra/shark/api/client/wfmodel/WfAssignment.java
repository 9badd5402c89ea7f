/*
 * Stand-in for the workflow engine's assignment of an activity to a user; the user has accepted it
 * once the activity was opened (pm_activated_times).
 */
package org.enhydra.shark.api.client.wfmodel;

import org.enhydra.shark.api.SharkTransaction;

import stubs.StandInDatabase;

public class WfAssignment {

	private final WfActivity activity;
	private final String userName;

	public WfAssignment(WfActivity activity, String userName) {
		this.activity = activity;
		this.userName = userName;
	}

	public WfActivity getActivity() {
		return activity;
	}

	public String getUserName() {
		return userName;
	}

	public WfActivity activity(SharkTransaction transaction) {
		return activity;
	}

	public WfActivity activity() {
		return activity;
	}

	public WfResource assignee(SharkTransaction transaction) {
		return new WfResource(userName);
	}

	public boolean get_accepted_status(SharkTransaction transaction) {
		return StandInDatabase.jdbc().queryForObject("SELECT COUNT(*) FROM pm_activated_times WHERE activity_id = ?", Integer.class,
				activity.key(transaction)) > 0;
	}
}
