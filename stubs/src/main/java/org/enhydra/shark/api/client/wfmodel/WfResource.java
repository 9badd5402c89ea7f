/*
 * Stand-in for the workflow engine's resource: a user.
 */
package org.enhydra.shark.api.client.wfmodel;

import org.enhydra.shark.api.SharkTransaction;

public class WfResource {

	private final String userName;

	public WfResource(String userName) {
		this.userName = userName;
	}

	public String resource_key(SharkTransaction transaction) {
		return userName;
	}

	/** Whether the assignment is this user's. */
	public boolean is_member_of_work_items(SharkTransaction transaction, WfAssignment assignment) {
		return userName.equals(assignment.getUserName());
	}
}
