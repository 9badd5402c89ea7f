/*
 * Replacement for SAP JCo (not to be had here): a failure of a call to the SAP system.
 */
package com.sap.conn.jco;

public class JCoException extends Exception {

	private static final long serialVersionUID = 1L;

	public JCoException(String message) {
		super(message);
	}
}
