/*
 * Serializable bean holding one Gantt chart row: performer, task name, and start and end dates
 * kept as preformatted strings. With only the default constructor, every field is null until its
 * setter runs.
 */
package com.talrarex.util;

import java.io.Serializable;

public class GanttData implements Serializable 
{
	private String sPerformer;
	
	private String sStartDate;
	
	private String sEndDate;
	
	private String sTaskName;

	public String getSEndDate() {
		return sEndDate;
	}

	public void setSEndDate(String endDate) {
		sEndDate = endDate;
	}

	public String getSPerformer() {
		return sPerformer;
	}

	public void setSPerformer(String performer) {
		sPerformer = performer;
	}

	public String getSStartDate() {
		return sStartDate;
	}

	public void setSStartDate(String startDate) {
		sStartDate = startDate;
	}

	public String getSTaskName() {
		return sTaskName;
	}

	public void setSTaskName(String taskName) {
		sTaskName = taskName;
	}

	
	
}
