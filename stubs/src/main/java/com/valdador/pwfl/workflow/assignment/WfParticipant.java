/*
 * Stand-in for the platform's type of the same name, named by the ProcessService contract: a participant
 * (role) of a process definition (a row of pm_roles), with its id and name.
 */
package com.valdador.pwfl.workflow.assignment;

public class WfParticipant {

	private String id;
	private String name;
	private String packageId;
	private String processDefId;

	public WfParticipant() {
	}

	public WfParticipant(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public WfParticipant(String id, String packageId, String processDefId) {
		this.id = id;
		this.packageId = packageId;
		this.processDefId = processDefId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPackageId() {
		return packageId;
	}

	public String getProcessDefId() {
		return processDefId;
	}
}
