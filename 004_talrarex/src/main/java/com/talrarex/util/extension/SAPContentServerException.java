package com.talrarex.util.extension;

/**
 * A condition of the SAP Content Server that its administration or a request does not meet; the
 * message tells which.
 */
public class SAPContentServerException extends Exception {

	private static final long serialVersionUID = 1L;

	public SAPContentServerException(String message) {
		super(message);
	}
}
