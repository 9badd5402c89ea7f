/*
 * Stand-in for the platform's failure of a read-file extension.
 */
package com.valdador.pwfl.workflow.support.exception;

public class ReadFileEventException extends Exception {

	private static final long serialVersionUID = 1L;

	public ReadFileEventException(String message) {
		super(message);
	}
}
