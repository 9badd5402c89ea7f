/*
 * Stand-in for the platform's error of a required property left empty.
 */
package com.valdador.pwfl.util.exception;

public class EmptyPropertyException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public EmptyPropertyException(String property) {
		super("Empty property: " + property);
	}
}
