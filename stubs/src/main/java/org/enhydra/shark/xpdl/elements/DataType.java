/*
 * Stand-in for the type of a process definition's data field: its basic type (STRING, FLOAT,
 * INTEGER, DATETIME, BOOLEAN...). The engine's chain of type objects is this one object.
 */
package org.enhydra.shark.xpdl.elements;

public class DataType {

	private final String type;

	DataType(String type) {
		this.type = type;
	}

	public DataType getDataTypes() {
		return this;
	}

	public DataType getBasicType() {
		return this;
	}

	public String getType() {
		return type;
	}
}
