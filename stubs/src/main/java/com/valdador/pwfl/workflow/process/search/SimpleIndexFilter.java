/*
 * Stand-in for the platform's condition on one process index ("processId" is the process's id): a
 * condition on that column of the index table, compared as text when a process is matched.
 */
package com.valdador.pwfl.workflow.process.search;

import com.valdador.pwfl.search.FilterOperator;
import com.valdador.pwfl.search.sql.SimpleSQLFilter;
import com.valdador.pwfl.workflow.process.Process;

import java.util.Objects;

public class SimpleIndexFilter extends SimpleSQLFilter implements IndexFilter {

	public SimpleIndexFilter(String index, Object value) {
		super(index, value);
	}

	public SimpleIndexFilter(String index, Object value, FilterOperator operator) {
		super(index, value, operator);
	}

	@Override
	public boolean matches(Process process) {
		String index = getColumn();
		Object actual = index.equals("processId") ? process.getProcessId() : process.getIndexValue(index);
		boolean equal = actual != null && getValue() != null && Objects.equals(actual.toString(), getValue().toString());
		switch (getOperator()) {
		case EQ:
			return equal;
		case NOTEQ:
			return !equal;
		default:
			throw new IllegalArgumentException("Unsupported operator " + getOperator());
		}
	}
}
