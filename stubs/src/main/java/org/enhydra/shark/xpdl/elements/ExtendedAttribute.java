/*
 * Stand-in for an extended attribute of a process definition, activity or data field
 * (a row of pm_extended_attributes).
 */
package org.enhydra.shark.xpdl.elements;

public class ExtendedAttribute {

	private final String name;
	private final String value;

	public ExtendedAttribute(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getVValue() {
		return value;
	}
}
