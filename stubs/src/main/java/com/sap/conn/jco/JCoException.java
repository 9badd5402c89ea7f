/*
 * Replacement for SAP JCo (not to be had here): a failure of a call to the SAP system.
 */
package com.sap.conn.jco;

public class JCoException extends Exception {

	private static final long serialVersionUID = 1L;

	public static final int JCO_ERROR_FUNCTION_NOT_FOUND = 122;

	public JCoException(String message) {
		super(message);
	}

	public JCoException(int group, String message) {
		super(message);
	}
}
