/*
 * Replacement for SAP JCo: the function modules that the SAP system of a destination knows.
 */
package com.sap.conn.jco;

import stubs.SapSystem;

public class JCoRepository {

	/** A new call of the function module, or null when the system has no such module. */
	public JCoFunction getFunction(String name) {
		return SapSystem.function(name);
	}
}
