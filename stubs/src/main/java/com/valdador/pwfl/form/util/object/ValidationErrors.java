/*
 * Stand-in for the platform's errors of a form validation: the messages shown above the form.
 */
package com.valdador.pwfl.form.util.object;

import java.util.ArrayList;
import java.util.List;

public class ValidationErrors {

	private final List<String> globalErrors = new ArrayList<>();
	private final List<String> confirmations = new ArrayList<>();
	private final List<String> fieldErrors = new ArrayList<>();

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

	/** An error of one cell of a form table: the table, its row (from 0) and the column. */
	public void addVariableSetFieldError(String variableSetId, int row, String variableId, String message) {
		fieldErrors.add(variableSetId + "[" + row + "]." + variableId + ": " + message);
	}

	public boolean hasErrors() {
		return !globalErrors.isEmpty() || !fieldErrors.isEmpty();
	}

	public List<String> getFieldErrors() {
		return fieldErrors;
	}

	public List<String> getConfirmations() {
		return confirmations;
	}

	public List<String> getGlobalErrors() {
		return globalErrors;
	}
}
