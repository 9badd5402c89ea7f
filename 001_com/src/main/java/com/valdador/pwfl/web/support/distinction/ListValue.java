package com.valdador.pwfl.web.support.distinction;

import java.util.ArrayList;
import java.util.List;

/**
 * An option of a list field: its value and label, with the options that go with it (e.g. the
 * states of a state variable).
 */
public class ListValue {

	private final String value;
	private final String name;
	private List<ListValue> values = new ArrayList<ListValue>();

	public ListValue(String value, String name) {
		this.value = value;
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public String getName() {
		return name;
	}

	public List<ListValue> getValues() {
		return values;
	}

	public void setValues(List<ListValue> values) {
		this.values = values;
	}
}
