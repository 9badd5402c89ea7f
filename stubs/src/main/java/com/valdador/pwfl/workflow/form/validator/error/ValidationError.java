/*
 * Stand-in for the platform's error of a form validation: its message, and the variable and row it
 * belongs to when it is an error of one row of a table column.
 */
package com.valdador.pwfl.workflow.form.validator.error;

public class ValidationError {

	private final String message;
	private final String variableId;
	private final Integer row;

	public ValidationError(String message) {
		this(message, null, null);
	}

	ValidationError(String message, String variableId, Integer row) {
		this.message = message;
		this.variableId = variableId;
		this.row = row;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		return variableId == null ? message : message + " (" + variableId + ", row " + row + ")";
	}
}
