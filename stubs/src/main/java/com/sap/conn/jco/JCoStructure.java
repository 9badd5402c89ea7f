/*
 * Replacement for SAP JCo: a structure, one record of fields.
 */
package com.sap.conn.jco;

import java.util.HashMap;
import java.util.Map;

public class JCoStructure extends JCoRecord {

	private final Map<String, Object> values = new HashMap<>();

	public JCoStructure(Map<String, String> types) {
		super(types);
	}

	@Override
	Map<String, Object> values() {
		return values;
	}
}
