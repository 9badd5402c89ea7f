/*
 * Stand-in for the workflow engine's checked exception.
 */
package org.enhydra.shark.api.client.wfbase;

public class BaseException extends Exception {

	private static final long serialVersionUID = 1L;

	public BaseException() {
	}

	public BaseException(String message) {
		super(message);
	}

	public BaseException(Throwable cause) {
		super(cause);
	}
}
