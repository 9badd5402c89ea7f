/*
 * Stand-in for the platform's refusal to accept a form, with the message shown to the user.
 */
package com.valdador.pwfl.workflow.form.exception;

public class AcceptanceException extends Exception {

	private static final long serialVersionUID = 1L;

	public AcceptanceException(String message) {
		super(message);
	}
}
