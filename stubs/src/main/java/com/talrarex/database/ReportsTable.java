/*
 * Stand-in for the platform's report (a row of pm_reports): of a view (or a Jasper report of its
 * definition file), private or public, of its user.
 */
package com.talrarex.database;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ReportsTable {

	public static final String REPORT_TYPE_JASPER = "JASPER";
	public static final String REPORT_ACCESS_PRIVATE = "private";

	private Long id;
	private Long viewId;
	private String reportName;
	private String reportDescr;
	private String accessLevel;
	private String reportType;
	private String userName;
	private String showFormOnResult;
	private String canFilterResult;
	private String reportDefinitionPath;

	public ReportsTable() {
	}

	public ReportsTable(Long viewId, String reportName, String reportDescr, String accessLevel, String userName, String showFormOnResult,
			String canFilterResult) {
		this.viewId = viewId;
		this.reportName = reportName;
		this.reportDescr = reportDescr;
		this.accessLevel = accessLevel;
		this.userName = userName;
		this.showFormOnResult = showFormOnResult;
		this.canFilterResult = canFilterResult;
	}
}
