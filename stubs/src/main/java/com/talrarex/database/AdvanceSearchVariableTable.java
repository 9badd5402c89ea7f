/*
 * Stand-in for the platform's search variable of a user's view (pm_advance_search_variables): the
 * variable's id, the value searched for, whether it is shown ("on") and whether it belongs to the
 * additional search; its label and its sort type.
 */
package com.talrarex.database;

public class AdvanceSearchVariableTable {

	private final String name;
	private final String value;
	private final String active;
	private final boolean extra;
	private String viewname;
	private String sortType;

	public AdvanceSearchVariableTable(String name, String value, String active, boolean extra) {
		this.name = name;
		this.value = value;
		this.active = active;
		this.extra = extra;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public String getActive() {
		return active;
	}

	public boolean isExtra() {
		return extra;
	}

	/** The variable's label in the view. */
	public String getViewname() {
		return viewname;
	}

	public void setViewname(String viewname) {
		this.viewname = viewname;
	}

	public String getSortType() {
		return sortType;
	}

	public void setSortType(String sortType) {
		this.sortType = sortType;
	}
}
