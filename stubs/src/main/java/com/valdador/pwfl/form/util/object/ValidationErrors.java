/*
 * Stand-in for the platform's errors of a form validation: the messages shown above the form, at
 * a field or at a cell of a table (variable set), and the confirmations the user must accept
 * (which are not errors).
 */
package com.valdador.pwfl.form.util.object;

import java.util.ArrayList;
import java.util.List;

public class ValidationErrors {

	private final List<String> globalErrors = new ArrayList<>();
	private final List<String> fieldErrors = new ArrayList<>();
	private final List<String> confirmations = new ArrayList<>();

	public void addGlobalError(String message) {
		globalErrors.add(message);
	}

	/** A question above the form that the user may confirm to go on. */
	public void addConfirmation(String title, String message) {
		confirmations.add(title + " " + message);
	}

	public void addConfirmation(Confirmation confirmation) {
		addConfirmation(confirmation.getTitle(), confirmation.getMessage());
	}

	public void addConfirmation(String message) {
		confirmations.add(message);
	}

	public List<String> getConfirmations() {
		return confirmations;
	}

	public List<String> getGlobalErrors() {
		return globalErrors;
	}

	public void addFormFieldError(String fieldId, String message) {
		fieldErrors.add(fieldId + ": " + message);
	}

	public void addVariableSetFieldError(String variableSetId, int row, String columnId, String message) {
		fieldErrors.add(variableSetId + "[" + row + "]." + columnId + ": " + message);
	}

	public List<String> getFieldErrors() {
		return fieldErrors;
	}

	public boolean hasErrors() {
		return !globalErrors.isEmpty() || !fieldErrors.isEmpty();
	}
}
