/*
 * Stand-in for a data chooser of a form whose chosen value is to be checked, as the form sends it
 * (JSON): the chooser's id, the variable it fills (name) with the value chosen, the process and
 * activity, and for a chooser in a form's table the table's title and the row.
 */
package com.talrarex.util.dcValidator;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class DataChooserToValidate {

	private final JsonObject json;

	public DataChooserToValidate(JsonObject json) {
		this.json = json;
	}

	private String text(String name) {
		JsonElement element = json.get(name);
		return element == null || element.isJsonNull() ? null : element.getAsString();
	}

	public String getId() {
		return text("id");
	}

	public String getName() {
		return text("name");
	}

	public String getValue() {
		return text("value");
	}

	public String getProcessId() {
		return text("processId");
	}

	public String getActivityId() {
		return text("activityId");
	}

	public boolean isVariableSetDC() {
		return getVariableSetTitle() != null;
	}

	public String getVariableSetTitle() {
		return text("variableSetTitle");
	}

	public int getRowNr() {
		return json.has("rowNr") ? json.get("rowNr").getAsInt() : 0;
	}
}
