/*
 * Stand-in for the workflow engine's base exception.
 */
package org.enhydra.shark.api.client.wfbase;

public class BaseException extends Exception {

	public BaseException() {
	}

	public BaseException(String message) {
		super(message);
	}

	public BaseException(Throwable cause) {
		super(cause);
	}
}
