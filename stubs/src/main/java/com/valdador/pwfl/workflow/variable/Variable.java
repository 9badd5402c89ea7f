/*
 * Stand-in for the platform's process variable given to a component: its name, its type (that of
 * its value; a table column's is an array) and its value in the variables of the running form or
 * activity.
 */
package com.valdador.pwfl.workflow.variable;

import com.valdador.pwfl.core.type.Type;
import com.valdador.pwfl.core.type.Types;

import java.util.Date;
import java.util.Map;

public class Variable {

	private final String id;
	private final Map<String, Object> variables;

	public Variable(String id, Map<String, Object> variables) {
		this.id = id;
		this.variables = variables;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return id;
	}

	public Type<?> getType() {
		Object value = variables.get(id);
		return value instanceof Double ? Types.FLOAT : value instanceof Long ? Types.INTEGER : value instanceof Boolean ? Types.BOOLEAN
				: value instanceof Date ? Types.DATE : value instanceof Double[] ? Types.FLOAT_ARRAY
				: value instanceof Object[] ? Types.STRING_ARRAY : Types.STRING;
	}

	/** A table column. */
	public boolean isArray() {
		return variables.get(id) instanceof Object[];
	}

	public Object getValue() {
		return variables.get(id);
	}

	public void setValue(Object value) {
		variables.put(id, value);
	}
}
