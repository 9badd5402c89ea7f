/*
 * Stand-in for the platform's sharing of a user's search view with another user (a row of
 * pm_user_search_view_protections).
 */
package com.talrarex.database;

public class UserSearchViewProtectionTable {

	private Long id;
	private Long viewId;
	private String userName;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getViewId() {
		return viewId;
	}

	public void setViewId(Long viewId) {
		this.viewId = viewId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
