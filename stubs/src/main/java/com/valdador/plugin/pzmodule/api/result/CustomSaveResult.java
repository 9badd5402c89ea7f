/*
 * Stand-in for the PZ module plug-in's answer of a custom record saver: saved, or refused with a message.
 */
package com.valdador.plugin.pzmodule.api.result;

public class CustomSaveResult {

	private boolean success;
	private String errorMessage;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
