/*
 * Stand-in for the workflow engine's activity definition.
 */
package org.enhydra.shark.xpdl.elements;

public class Activity {

	private final String name;

	public Activity(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
