package com.talrarex.util;

/**
 * One row of a report's result: the values of its variables.
 */
public class ReportResult extends AdvanceSearchResult {

	public ReportResult(String processId) {
		super(processId);
	}
}
