/*
 * Stand-in for the platform's answer of an AJAX call: whether it succeeded, and a message.
 */
package com.valdador.pwfl.web.support.ajax;

public class RestResult {

	private boolean success;
	private String message;

	public RestResult() {
	}

	public RestResult(boolean success) {
		this.success = success;
	}

	public RestResult(boolean success, String message) {
		this.success = success;
		this.message = message;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getMessage() {
		return message;
	}
}
