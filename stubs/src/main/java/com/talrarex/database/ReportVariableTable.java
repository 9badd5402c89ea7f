/*
 * Stand-in for the platform's variable of a report (a row of pm_report_variables).
 */
package com.talrarex.database;

import com.talrarex.struts.form.ReportVariableForm;

public class ReportVariableTable {

	private Long id;
	private Long reportId;
	private String name;
	private String viewname;
	private String active;
	private String sortType;

	public ReportVariableTable() {
	}

	/** The form's variable, of the report. */
	public ReportVariableTable(ReportVariableForm form, String reportId) {
		this.reportId = Long.valueOf(reportId);
		this.name = form.getName();
		this.viewname = form.getViewname();
		this.active = form.getActive();
		this.sortType = form.getSortType();
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getReportId() {
		return reportId;
	}

	public void setReportId(Long reportId) {
		this.reportId = reportId;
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
