package com.talrarex.struts.form;

import com.talrarex.database.ReportVariableTable;

import lombok.Getter;
import lombok.Setter;

import org.apache.struts.action.ActionForm;

/**
 * A variable of a report on the report's form: its name, its label, whether it is shown ("on"),
 * its sort (or, for a report's parameter, its type) and a value (a parameter's value or type).
 */
@Getter
@Setter
public class ReportVariableForm extends ActionForm {

	private String name;
	private String viewname;
	private String active;
	private String sortType;
	private String value;

	public ReportVariableForm() {
	}

	public ReportVariableForm(ReportVariableTable table) {
		this.name = table.getName();
		this.viewname = table.getViewname();
		this.active = table.getActive();
		this.sortType = table.getSortType();
	}
}
