/*
 * Replacement for SAP JCo: a field of a structure, table row or parameter list, with its ABAP type.
 */
package com.sap.conn.jco;

public class JCoField {

	private final String name;
	private final String type;
	private final Object value;

	JCoField(String name, String type, Object value) {
		this.name = name;
		this.type = type;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getTypeAsString() {
		return type;
	}

	public Object getValue() {
		return value;
	}
}
