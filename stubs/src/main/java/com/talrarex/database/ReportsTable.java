/*
 * Stand-in for the platform's report (a row of pm_reports): of a view, private or public, of its user.
 */
package com.talrarex.database;

public class ReportsTable {

	private Long id;
	private long viewId;
	private String reportName;
	private String reportDescr;
	private String reportType;
	private String userName;
	private String showFormOnResult;
	private String canFilterResult;

	public ReportsTable() {
	}

	public ReportsTable(long viewId, String reportName, String reportDescr, String reportType, String userName, String showFormOnResult,
			String canFilterResult) {
		this.viewId = viewId;
		this.reportName = reportName;
		this.reportDescr = reportDescr;
		this.reportType = reportType;
		this.userName = userName;
		this.showFormOnResult = showFormOnResult;
		this.canFilterResult = canFilterResult;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public long getViewId() {
		return viewId;
	}

	public void setViewId(long viewId) {
		this.viewId = viewId;
	}

	public String getReportName() {
		return reportName;
	}

	public void setReportName(String reportName) {
		this.reportName = reportName;
	}

	public String getReportDescr() {
		return reportDescr;
	}

	public void setReportDescr(String reportDescr) {
		this.reportDescr = reportDescr;
	}

	public String getReportType() {
		return reportType;
	}

	public void setReportType(String reportType) {
		this.reportType = reportType;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getShowFormOnResult() {
		return showFormOnResult;
	}

	public void setShowFormOnResult(String showFormOnResult) {
		this.showFormOnResult = showFormOnResult;
	}

	public String getCanFilterResult() {
		return canFilterResult;
	}

	public void setCanFilterResult(String canFilterResult) {
		this.canFilterResult = canFilterResult;
	}
}
