/*
 * Stand-in for an activity definition in the platform's deactivation of a user: the users or
 * groups its work goes to.
 */
package com.valdador.pwfl.administration.user;

import java.util.ArrayList;
import java.util.List;

public class DeactivationActivity {

	private final String name;
	private final String activityDefId;
	private final boolean assigned;
	private final List<User> users = new ArrayList<>();
	private final List<UserGroup> groups = new ArrayList<>();

	public DeactivationActivity(String name, String activityDefId, boolean assigned) {
		this.name = name;
		this.activityDefId = activityDefId;
		this.assigned = assigned;
	}

	public void addUser(User user) {
		users.add(user);
	}

	public void addGroup(UserGroup group) {
		groups.add(group);
	}
}
