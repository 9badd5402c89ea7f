/*
 * Replacement for SAP JCo: the fields (name and ABAP type, in order) of a structure, of a table's
 * rows or of a parameter list, and the values of the current record.
 */
package com.sap.conn.jco;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class JCoRecord {

	private final Map<String, String> types;

	JCoRecord(Map<String, String> types) {
		this.types = new LinkedHashMap<>(types);
	}

	/** The values of the current record. */
	abstract Map<String, Object> values();

	/** Whether there is a current record. */
	boolean hasValues() {
		return true;
	}

	public Object getValue(String name) {
		field(name);
		return values().get(name);
	}

	public void setValue(String name, Object value) {
		field(name);
		values().put(name, value);
	}

	public JCoFieldIterator getFieldIterator() {
		List<JCoField> fields = new ArrayList<>();
		types.forEach((name, type) -> fields.add(new JCoField(name, type, hasValues() ? values().get(name) : null)));
		return new JCoFieldIterator(fields);
	}

	public int getNumColumns() {
		return types.size();
	}

	Map<String, String> types() {
		return types;
	}

	private void field(String name) {
		if (!types.containsKey(name)) {
			throw new IllegalArgumentException("Field " + name + " not a member of " + types.keySet());
		}
	}
}
