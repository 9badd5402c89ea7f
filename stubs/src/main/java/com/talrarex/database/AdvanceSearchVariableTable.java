/*
 * Stand-in for the platform's variable of a user's advanced search view (a row of
 * pm_advance_search_variables); an extra parameter of the search is kept under "extra-NAME".
 */
package com.talrarex.database;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AdvanceSearchVariableTable {

	private Long id;
	private Long viewId;
	private String name;
	private String viewname;
	private String value;
	private String value2;
	private String active;
	private String sortType;
	private String position;
	private String uppercase;

	public AdvanceSearchVariableTable() {
	}

	public AdvanceSearchVariableTable(String viewId, String name, String value, String value2, String sortType, String position, String active,
			String uppercase) {
		setViewid(viewId);
		this.name = name;
		this.value = value;
		this.value2 = value2;
		this.sortType = sortType;
		this.position = position;
		this.active = active;
		this.uppercase = uppercase;
	}

	public Long getViewId() {
		return viewId;
	}

	public void setViewId(Long viewId) {
		this.viewId = viewId;
	}

	public String getViewid() {
		return viewId == null ? null : viewId.toString();
	}

	public void setViewid(String viewId) {
		this.viewId = Long.valueOf(viewId);
	}

	public boolean isExtra() {
		return name != null && name.startsWith("extra-");
	}
}
