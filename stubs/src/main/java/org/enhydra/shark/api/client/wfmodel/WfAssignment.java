/*
 * Stand-in for the workflow engine's assignment of an activity to a user.
 */
package org.enhydra.shark.api.client.wfmodel;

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
}
