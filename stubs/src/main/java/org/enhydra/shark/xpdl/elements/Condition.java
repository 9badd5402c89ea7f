/*
 * Stand-in for a transition's condition: its text, empty for none.
 */
package org.enhydra.shark.xpdl.elements;

public class Condition {

	private final String value;

	Condition(String value) {
		this.value = value == null ? "" : value;
	}

	public String toValue() {
		return value;
	}
}
