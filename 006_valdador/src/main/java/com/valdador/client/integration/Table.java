package com.valdador.client.integration;

import com.sap.conn.jco.JCoTable;

import java.util.Map;

/**
 * Pairs a JCo table with a String-to-String types map. Both are null until set.
 */
public class Table {

	private Map<String, String> types;
	private JCoTable jcoTable;

	public Map<String, String> getTypes() {
		return types;
	}
	public void setTypes(Map<String, String> types) {
		this.types = types;
	}
	public JCoTable getJcoTable() {
		return jcoTable;
	}
	public void setJcoTable(JCoTable jcoTable) {
		this.jcoTable = jcoTable;
	}

}
