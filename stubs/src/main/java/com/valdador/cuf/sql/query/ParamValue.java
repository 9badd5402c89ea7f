/*
 * Stand-in for the platform plug-in's value of a query's named parameter, with its column type.
 */
package com.valdador.cuf.sql.query;

import com.valdador.cuf.sql.query.type.SqlTypes;

public class ParamValue {

	private final String name;
	private final Object value;

	public ParamValue(String name, Object value, SqlTypes type) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}
}
