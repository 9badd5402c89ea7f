/*
 * Stand-in for the platform's refusal to delete a device that still holds directories.
 */
package com.valdador.pwfl.archive.exception;

public class RemovingDeviceWithDirException extends Exception {

	private static final long serialVersionUID = 1L;

	public RemovingDeviceWithDirException(String message) {
		super(message);
	}
}
