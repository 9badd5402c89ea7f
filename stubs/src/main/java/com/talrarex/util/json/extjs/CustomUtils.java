/*
 * Stand-in for the platform's conversions of a form table's cells between the JSON of the browser
 * (Ext JS) and the process: dates (yyyy-MM-ddTHH:mm:ss) of DATETIME variables become yyyy-MM-dd,
 * amounts of FLOAT variables lose their grouping spaces and take a dot as the decimal separator.
 */
package com.talrarex.util.json.extjs;

import java.util.Map;

import org.enhydra.shark.xpdl.elements.DataField;
import org.enhydra.shark.xpdl.elements.WorkflowProcess;

public class CustomUtils {

	private static String type(WorkflowProcess process, String variable) {
		DataField field = process.getDataField(variable);
		return field == null ? "" : field.getDataType().getType();
	}

	public void convertDatesFromJSONToSystem(WorkflowProcess process, Map<String, String> record) {
		record.replaceAll((name, value) -> value != null && type(process, name).equals("DATETIME") && value.length() >= 10
				? value.substring(0, 10) : value);
	}

	public void convertAmountsFromJSONToSystem(WorkflowProcess process, Map<String, String> record) {
		record.replaceAll((name, value) -> value != null && type(process, name).equals("FLOAT") ? value.replace(" ", "").replace(',', '.') : value);
	}
}
