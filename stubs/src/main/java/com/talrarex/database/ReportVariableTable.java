/*
 * Stand-in for the platform's variable of a report (a row of pm_report_variables): its name,
 * label, sort (a Jasper report's parameter: its type, e.g. string, list, username), position and
 * whether it is shown.
 */
package com.talrarex.database;

import com.talrarex.struts.form.ReportVariableForm;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ReportVariableTable {

	private Long id;
	private Long reportId;
	private String name;
	private String viewname;
	private String active;
	private String sortType;
	private String position;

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

	/** A variable of the report (none yet when its id is empty); the column flags are not kept. */
	public ReportVariableTable(String reportId, String name, String viewname, String sortType, String position, String active,
			String... flags) {
		this.reportId = reportId.isEmpty() ? null : Long.valueOf(reportId);
		this.name = name;
		this.viewname = viewname;
		this.sortType = sortType;
		this.position = position;
		this.active = active;
	}
}
