/*
 * Stand-in for the platform's errors of a form validation: the messages shown above the form.
 */
package com.valdador.pwfl.form.util.object;

import java.util.ArrayList;
import java.util.List;

public class ValidationErrors {

	private final List<String> globalErrors = new ArrayList<>();

	public void addGlobalError(String message) {
		globalErrors.add(message);
	}

	public List<String> getGlobalErrors() {
		return globalErrors;
	}
}
