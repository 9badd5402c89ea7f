/*
 * Stand-in for the platform's user's search view (a row of pm_user_search_views): its source (SQLQuery, or a process search) and what it holds (the query).
 */
package com.talrarex.database;

public class UserSearchViewTable {

	private Long id;
	private String viewName;
	private String viewDescr;
	private String viewType;
	private String source;
	private String userName;
	private String values;
	// "on" when checked: the search form shown with the results, many tasks accepted at once, the results shown
	private String showFormOnResult;
	private String acceptManyTasks;
	private String showSearchResultOnResult;

	public UserSearchViewTable() {
	}

	public UserSearchViewTable(String viewName, String viewDescr, String viewType, String source, String userName, String values) {
		this.viewName = viewName;
		this.viewDescr = viewDescr;
		this.viewType = viewType;
		this.source = source;
		this.userName = userName;
		this.values = values;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getViewName() {
		return viewName;
	}

	public void setViewName(String viewName) {
		this.viewName = viewName;
	}

	public String getViewDescr() {
		return viewDescr;
	}

	public void setViewDescr(String viewDescr) {
		this.viewDescr = viewDescr;
	}

	public String getViewType() {
		return viewType;
	}

	public void setViewType(String viewType) {
		this.viewType = viewType;
	}

	/** The view's access level (private, public) is its type here. */
	public void setAccessLevel(String accessLevel) {
		this.viewType = accessLevel;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getValues() {
		return values;
	}

	public void setValues(String values) {
		this.values = values;
	}

	public String getShowFormOnResult() {
		return showFormOnResult;
	}

	public void setShowFormOnResult(String showFormOnResult) {
		this.showFormOnResult = showFormOnResult;
	}

	public String getAcceptManyTasks() {
		return acceptManyTasks;
	}

	public void setAcceptManyTasks(String acceptManyTasks) {
		this.acceptManyTasks = acceptManyTasks;
	}

	public String getShowSearchResultOnResult() {
		return showSearchResultOnResult;
	}

	public void setShowSearchResultOnResult(String showSearchResultOnResult) {
		this.showSearchResultOnResult = showSearchResultOnResult;
	}
}
