/*
 * Groups two string-to-string maps with one JCo structure and one JCo table, exposed through
 * getters and setters. The maps start empty and the structure and table start null until set.
 */
package com.valdador.client.integration.sap;

import com.sap.conn.jco.JCoStructure;
import com.sap.conn.jco.JCoTable;

import java.util.HashMap;

public class REInvoiceData {

	private HashMap<String, String> structParamNamesWithTypes = new HashMap<String, String>();
	private HashMap<String, String> tableParamNamesWithTypes = new HashMap<String, String>();
	private JCoStructure structure = null;
	private JCoTable table = null;

	/**
	 * Returns the held map itself, so callers that modify it change this object's contents.
	 */
	public HashMap<String, String> getStructParamNamesWithTypes() {
		return structParamNamesWithTypes;
	}

	public void setStructParamNamesWithTypes(HashMap<String, String> structParamNamesWithTypes) {
		this.structParamNamesWithTypes = structParamNamesWithTypes;
	}

	public HashMap<String, String> getTableParamNamesWithTypes() {
		return tableParamNamesWithTypes;
	}

	public void setTableParamNamesWithTypes(HashMap<String, String> tableParamNamesWithTypes) {
		this.tableParamNamesWithTypes = tableParamNamesWithTypes;
	}

	public JCoStructure getStructure() {
		return structure;
	}

	public void setStructure(JCoStructure structure) {
		this.structure = structure;
	}

	public JCoTable getTable() {
		return table;
	}

	public void setTable(JCoTable table) {
		this.table = table;
	}
}
