/*
 * Stand-in for a process definition in the platform's deactivation of a user, with its participants.
 */
package com.valdador.pwfl.administration.user;

import java.util.List;

public class DeactivationProcess {

	private final String name;
	private final String processDefId;
	private final String description;
	private final String packageId;
	private final List<DeactivationParticipant> participants;

	public DeactivationProcess(String name, String processDefId, String description, String packageId,
			List<DeactivationParticipant> participants) {
		this.name = name;
		this.processDefId = processDefId;
		this.description = description;
		this.packageId = packageId;
		this.participants = participants;
	}
}
