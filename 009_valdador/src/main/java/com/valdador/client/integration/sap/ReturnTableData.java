package com.valdador.client.integration.sap;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One message row of the RETURN table that a SAP function gives back (fields TYPE, ID, NUMBER,
 * MESSAGE, ...), as SAPInvoiceAccounting copies it from RfcBapiManager.RETURNTABLE.
 */
public class ReturnTableData {

	private final Map<String, String> values = new LinkedHashMap<String, String>();

	public void setValue(String field, String value) {
		values.put(field, value);
	}

	/** The message text (field MESSAGE). */
	public String getMessage() {
		return values.get("MESSAGE");
	}
}
