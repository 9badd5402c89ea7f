/*
 * Stand-in for the platform's value of a report's list variable (a row of pm_report_list_values).
 */
package com.talrarex.database;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ReportListVariableValueTable {

	private Long id;
	private Long variableId;
	private String listValueId;
	private String listValueDisplay;

	public ReportListVariableValueTable() {
	}

	public ReportListVariableValueTable(Long variableId, String listValueId, String listValueDisplay) {
		this.variableId = variableId;
		this.listValueId = listValueId;
		this.listValueDisplay = listValueDisplay;
	}
}
