/*
 * Replacement for SAP JCo: a function's import, export or table parameters; a parameter is a
 * field, a structure or a table.
 */
package com.sap.conn.jco;

import java.util.HashMap;
import java.util.Map;

public class JCoParameterList extends JCoRecord {

	private final Map<String, Object> values = new HashMap<>();

	/** Types are ABAP types; a structure's or table's parameter holds its JCoStructure or JCoTable. */
	public JCoParameterList(Map<String, String> types, Map<String, ? extends JCoRecord> records) {
		super(types);
		values.putAll(records);
	}

	public JCoStructure getStructure(String name) {
		return (JCoStructure) getValue(name);
	}

	public JCoTable getTable(String name) {
		return (JCoTable) getValue(name);
	}

	@Override
	Map<String, Object> values() {
		return values;
	}
}
