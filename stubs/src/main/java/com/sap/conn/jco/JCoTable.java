/*
 * Replacement for SAP JCo: a table, rows of the same fields; values are read and written in the
 * current row (the one appended last, or set).
 */
package com.sap.conn.jco;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JCoTable extends JCoRecord {

	private final List<Map<String, Object>> rows = new ArrayList<>();
	private int row = -1;

	public JCoTable(Map<String, String> types) {
		super(types);
	}

	public void appendRow() {
		rows.add(new HashMap<>());
		row = rows.size() - 1;
	}

	/** Deletes the current row. */
	public void deleteRow() {
		rows.remove(row);
		row = Math.min(row, rows.size() - 1);
	}

	public void setRow(int index) {
		if (index < 0 || index >= rows.size()) {
			throw new IndexOutOfBoundsException("Row " + index + " of " + rows.size());
		}
		row = index;
	}

	public int getNumRows() {
		return rows.size();
	}

	@Override
	boolean hasValues() {
		return row >= 0;
	}

	@Override
	Map<String, Object> values() {
		if (row < 0) {
			throw new IllegalStateException("The table has no rows");
		}
		return rows.get(row);
	}
}
