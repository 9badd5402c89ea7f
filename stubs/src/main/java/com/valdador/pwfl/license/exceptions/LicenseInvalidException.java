/*
 * Stand-in for the platform's error of a missing or invalid licence.
 */
package com.valdador.pwfl.license.exceptions;

public class LicenseInvalidException extends Exception {

	private static final long serialVersionUID = 1L;

	public LicenseInvalidException(String message) {
		super(message);
	}
}
