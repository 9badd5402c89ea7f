/*
 * Stand-in for the platform's result of a form validation: the errors (of the form, or of one row
 * of a table column), and the calls of the validator's script callback, with their arguments.
 */
package com.valdador.pwfl.workflow.form.validator.error;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ValidationErrors {

	private final List<List<Object>> callbacks = new ArrayList<>();
	private final List<ValidationError> errors = new ArrayList<>();

	/** A message shown to the user, who cannot accept the form. */
	public void add(String message) {
		add(new ValidationError(message));
	}

	/** An error of one row of a table column. */
	public void add(String message, String variableId, int row) {
		add(new ValidationError(message, variableId, row));
	}

	public void add(ValidationError error) {
		errors.add(error);
	}

	public boolean areEmpty() {
		return errors.isEmpty();
	}

	public List<ValidationError> getErrors() {
		return errors;
	}

	/** The errors' messages, a row's with its variable and row. */
	public List<String> getMessages() {
		return errors.stream().map(ValidationError::toString).toList();
	}

	public void invokeCallback(Object... arguments) {
		callbacks.add(Arrays.asList(arguments));
	}

	public List<List<Object>> getCallbacks() {
		return callbacks;
	}
}
