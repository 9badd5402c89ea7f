/*
 * Stand-in for the platform's value of a report's list variable (a row of pm_report_list_values).
 */
package com.talrarex.database;

public class ReportListVariableValueTable {

	private Long id;
	private Long variableId;
	private String listValueId;
	private String listValueDisplay;

	public ReportListVariableValueTable() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getVariableId() {
		return variableId;
	}

	public void setVariableId(Long variableId) {
		this.variableId = variableId;
	}

	public String getListValueId() {
		return listValueId;
	}

	public void setListValueId(String listValueId) {
		this.listValueId = listValueId;
	}

	public String getListValueDisplay() {
		return listValueDisplay;
	}

	public void setListValueDisplay(String listValueDisplay) {
		this.listValueDisplay = listValueDisplay;
	}
}
