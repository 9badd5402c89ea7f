/*
 * Holds one virtual-table row as a map from column id to typed value. It converts cell strings to
 * Java types by the column's type id, and converts them back to strings for storage and for JSON,
 * where the row id is written under "id".
 */
package com.talrarex.util.virtualtables;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class Record {

	Logger log = Logger.getLogger(Record.class);

	private static ObjectMapper mapper = new ObjectMapper();
	/**
	 * Public and read directly by RecordHelper; a column mapped to null still counts as a key,
	 * which getNumberOfColumns and the missing-column fill rely on.
	 */
	public HashMap<String, Object> values;
	private int rowId = 0;

	public Record() {
		values = new HashMap<String, Object>();
	}

	public Record(int rowId) {
		this.rowId = rowId;
		values = new HashMap<String, Object>();
	}

	public int getRowId() {
		return rowId;
	}

	public Object getValue(String columnId) {
		return values.get(columnId);
	}

	public int getNumberOfColumns() {
		return values.size();
	}

	protected String getValueAsString(String columnId) {
		Object value = values.get(columnId);
		return object2String(value);
	}

	public void setValue(String columnId, String value, String typeId) {
		setValue(columnId, string2Type(value, typeId));
	}

	protected void setValue(String columnId, Object value) {
		values.put(columnId, value);
	}

	/**
	 * The type checks are independent substring tests on typeId, so a later match overwrites an
	 * earlier result. An empty string becomes null for every type, and a typeId matching none
	 * keeps the string. Bad input throws NumberFormatException or StringIndexOutOfBoundsException.
	 */
	protected static Object string2Type(String value, String typeId) {
		Object result = value;
		if (null == value) {
			return null;
		}
		// String
		if (typeId.contains("String")) {
			result = value;
		}
		if(value.length()==0){
			return null;
		}
		// float
		if (typeId.contains("Float")) {
			result = Float.parseFloat(value);
		}

		// double
		if (typeId.contains("Double")) {
			result = Double.parseDouble(value);
		}

		// int
		if (typeId.contains("Integer")) {
			result = Integer.parseInt(value);

		}

		// long
		if (typeId.contains("Long")) {
		result = Long.parseLong(value);
		}

		// boolean
		if (typeId.contains("Boolean")) {
			result = Boolean.parseBoolean(value);
		}

		// Date
		if (typeId.contains("Date")) {
			// Expects text starting yyyy-MM-dd; characters 5 to 7 give the month, minus one
			// because Calendar months start at zero, so "03" becomes 2. clear() zeroes the time
			// fields.
			Calendar cal = Calendar.getInstance();
			int y = Integer.parseInt(value.substring(0, 4));
			int m = Integer.parseInt(value.substring(5, 7)) - 1;
			int d = Integer.parseInt(value.substring(8, 10));
			cal.clear();
			cal.set(y, m, d);
			result = cal.getTime();
		}

		return result;
	}

	protected static String object2String(Object value) {
		if (value == null) {
			return "";
		}
		// Dates are written back with a time part, which is 00:00:00 for dates parsed by
		// string2Type. Null becomes an empty string, which RecordHelper treats as nothing to save.
		if (value.getClass().isInstance(new Date())) {
			return String.format("%1$tY-%1$tm-%1$td %1$tH:%1$tM:%1$tS", value);
		} else if (value == null) {
			return "";
		}
		return value.toString();
	}

	public String toJsonString() {
		try {

			Map<String, Object> json = new HashMap<String, Object>();
			json.put("id", rowId);
			for (String key : values.keySet()) {
				json.put(key, getValueAsString(key));
			}
			return mapper.writer().writeValueAsString(json);
		} catch (JsonProcessingException e) {
			throw new RuntimeException("Could not write record with rowId ["
					+ rowId + "] as JSON", e);
		}
	}

	/**
	 * True when every value is null, and also when the map is empty.
	 */
	public boolean isEmpty() {
		ArrayList<Object> values = new ArrayList<Object>(this.values.values());
		for (int i = 0; i < values.size(); i++) {
			if (values.get(i) != null) {
				return false;
			}
		}
		return true;
	}

	protected void setRowId(int rowId) {
		this.rowId = rowId;
	}

}
