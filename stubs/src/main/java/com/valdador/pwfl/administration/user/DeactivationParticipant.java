/*
 * Stand-in for a participant (role) in the platform's deactivation of a user, with its activities.
 */
package com.valdador.pwfl.administration.user;

import java.util.List;

public class DeactivationParticipant {

	private final String id;
	private final String name;
	private final List<DeactivationActivity> activities;

	public DeactivationParticipant(String id, String name, List<DeactivationActivity> activities) {
		this.id = id;
		this.name = name;
		this.activities = activities;
	}
}
