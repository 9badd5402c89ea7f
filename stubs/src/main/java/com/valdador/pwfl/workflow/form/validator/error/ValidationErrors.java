/*
 * Stand-in for the platform's result of a form validation: the messages, and the calls of the validator's script
 * callback, with their arguments.
 */
package com.valdador.pwfl.workflow.form.validator.error;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ValidationErrors {

	private final List<List<Object>> callbacks = new ArrayList<>();
	private final List<String> messages = new ArrayList<>();

	/** A message shown to the user, who cannot accept the form. */
	public void add(String message) {
		messages.add(message);
	}

	public List<String> getMessages() {
		return messages;
	}

	public void invokeCallback(Object... arguments) {
		callbacks.add(Arrays.asList(arguments));
	}

	public List<List<Object>> getCallbacks() {
		return callbacks;
	}
}
