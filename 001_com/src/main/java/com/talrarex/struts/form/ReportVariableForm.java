package com.talrarex.struts.form;

import com.talrarex.database.ReportVariableTable;

import org.apache.struts.action.ActionForm;

/**
 * A variable of a report on the report's form: its name, its label, whether it is shown ("on")
 * and its sort.
 */
public class ReportVariableForm extends ActionForm {

	private String name;
	private String viewname;
	private String active;
	private String sortType;

	public ReportVariableForm() {
	}

	public ReportVariableForm(ReportVariableTable table) {
		this.name = table.getName();
		this.viewname = table.getViewname();
		this.active = table.getActive();
		this.sortType = table.getSortType();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getViewname() {
		return viewname;
	}

	public void setViewname(String viewname) {
		this.viewname = viewname;
	}

	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	public String getSortType() {
		return sortType;
	}

	public void setSortType(String sortType) {
		this.sortType = sortType;
	}
}
