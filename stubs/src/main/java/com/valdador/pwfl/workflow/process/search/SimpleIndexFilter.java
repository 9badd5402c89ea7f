/*
 * Stand-in for the platform's condition on one process index ("processId" is the process's id),
 * compared as text.
 */
package com.valdador.pwfl.workflow.process.search;

import com.valdador.pwfl.search.FilterOperator;
import com.valdador.pwfl.workflow.process.Process;

import java.util.Objects;

public class SimpleIndexFilter implements IndexFilter {

	private final String index;
	private final Object value;
	private final FilterOperator operator;

	public SimpleIndexFilter(String index, Object value, FilterOperator operator) {
		this.index = index;
		this.value = value;
		this.operator = operator;
	}

	@Override
	public boolean matches(Process process) {
		Object actual = index.equals("processId") ? process.getProcessId() : process.getIndexValue(index);
		boolean equal = actual != null && value != null && Objects.equals(actual.toString(), value.toString());
		switch (operator) {
		case EQ:
			return equal;
		case NOTEQ:
			return !equal;
		default:
			throw new IllegalArgumentException("Unsupported operator " + operator);
		}
	}
}
