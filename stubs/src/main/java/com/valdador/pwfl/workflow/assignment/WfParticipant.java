/*
 * Stand-in for the platform's participant (role) of a process definition: its id and name.
 */
package com.valdador.pwfl.workflow.assignment;

public class WfParticipant {

	private String id;
	private String name;

	public WfParticipant() {
	}

	public WfParticipant(String id, String name) {
		this.id = id;
		this.name = name;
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
}
