package com.valdador.client.integration.sharepoint.exception;

/**
 * A SharePoint response that carries a non-zero ErrorCode, with its ErrorText.
 */
public class ErrorCodeException extends Exception {

	private static final long serialVersionUID = 1L;

	private final long errorCode;

	public ErrorCodeException(String message, long errorCode) {
		super(message);
		this.errorCode = errorCode;
	}

	public long getErrorCode() {
		return errorCode;
	}
}
