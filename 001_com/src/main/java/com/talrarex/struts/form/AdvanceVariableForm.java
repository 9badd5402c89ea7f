package com.talrarex.struts.form;

import com.talrarex.database.AdvanceSearchVariableTable;

/**
 * A variable of an advanced search on the search's form: as a report variable, with the value
 * searched for (value2 closes a range) and its position on the form.
 */
public class AdvanceVariableForm extends ReportVariableForm {

	private String value;
	private String value2;
	private String position;

	public AdvanceVariableForm() {
	}

	public AdvanceVariableForm(AdvanceSearchVariableTable table) {
		setName(table.getName());
		setViewname(table.getViewname());
		setActive(table.getActive());
		setSortType(table.getSortType());
		this.value = table.getValue();
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getValue2() {
		return value2;
	}

	public void setValue2(String value2) {
		this.value2 = value2;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}
}
