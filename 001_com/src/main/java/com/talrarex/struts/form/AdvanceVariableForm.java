package com.talrarex.struts.form;

import com.talrarex.database.AdvanceSearchVariableTable;

/**
 * A variable of an advanced search on the search's form: as a report variable, with the value
 * searched for.
 */
public class AdvanceVariableForm extends ReportVariableForm {

	private String value;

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
}
