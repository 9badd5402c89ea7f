/*
 * Stand-in for the platform's type of the same name, named by the ProcessService contract: a participant
 * (role) of a process definition (a row of pm_roles).
 */
package com.valdador.pwfl.workflow.assignment;

public class WfParticipant {

	private final String id;
	private final String packageId;
	private final String processDefId;

	public WfParticipant(String id, String packageId, String processDefId) {
		this.id = id;
		this.packageId = packageId;
		this.processDefId = processDefId;
	}

	public String getId() {
		return id;
	}

	public String getPackageId() {
		return packageId;
	}

	public String getProcessDefId() {
		return processDefId;
	}
}
