package com.talrarex.struts.form;

import com.talrarex.database.AdvanceSearchVariableTable;

import lombok.Getter;
import lombok.Setter;

/**
 * A variable of an advanced search on the search's form: as a report variable, with the values
 * searched for (from, to), its position among the columns and whether it is compared in upper case.
 */
@Getter
@Setter
public class AdvanceVariableForm extends ReportVariableForm {

	private String value2;
	private String position;
	private String upperCase;

	public AdvanceVariableForm() {
	}

	public AdvanceVariableForm(AdvanceSearchVariableTable table) {
		setName(table.getName());
		setViewname(table.getViewname());
		setActive(table.getActive());
		setSortType(table.getSortType());
		setValue(table.getValue());
		value2 = table.getValue2();
		position = table.getPosition();
		upperCase = table.getUppercase();
	}
}
