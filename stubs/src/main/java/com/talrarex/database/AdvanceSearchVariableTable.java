/*
 * Stand-in for the platform's variable of a user's advanced search view (a row of
 * pm_advance_search_variables): its value, whether it is shown (active), whether it is an extra
 * parameter of the search (kept under "extra-NAME"), its label, sort type, second value, column
 * and case.
 */
package com.talrarex.database;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AdvanceSearchVariableTable {

	private Long id;
	private String viewId;
	private String name;
	private String value;
	private String active;
	private boolean extra;
	private String viewname;
	private String sortType;
	private String value2;
	private String position;
	private String uppercase;

	public AdvanceSearchVariableTable() {
	}

	public AdvanceSearchVariableTable(String name, String value, String active, boolean extra) {
		this.name = name;
		this.value = value;
		this.active = active;
		this.extra = extra;
	}

	public AdvanceSearchVariableTable(String viewId, String name, String value, String value2, String sortType, String position, String active,
			String uppercase) {
		this(name, value, active, name != null && name.startsWith("extra-"));
		this.viewId = viewId;
		this.value2 = value2;
		this.sortType = sortType;
		this.position = position;
		this.uppercase = uppercase;
	}

	public String getViewid() {
		return viewId;
	}

	public void setViewid(String viewId) {
		this.viewId = viewId;
	}
}
