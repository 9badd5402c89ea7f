/*
 * Stand-in for a participant (a role, a person or the system) of a process definition.
 */
package org.enhydra.shark.xpdl.elements;

public class Participant {

	private final String id;

	Participant(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
