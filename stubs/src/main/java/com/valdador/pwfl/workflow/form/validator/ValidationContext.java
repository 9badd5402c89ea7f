/*
 * Stand-in for the platform's context of a form validation: the form's variables.
 */
package com.valdador.pwfl.workflow.form.validator;

import java.util.Map;

public class ValidationContext {

	private final Map<String, Object> variables;

	public ValidationContext(Map<String, Object> variables) {
		this.variables = variables;
	}
}
