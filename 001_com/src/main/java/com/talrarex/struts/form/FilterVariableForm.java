package com.talrarex.struts.form;

import org.apache.struts.action.ActionForm;

/**
 * A variable that filters a report's result, with the value filtered by.
 */
public class FilterVariableForm extends ActionForm {

	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
