/*
 * Stand-in for the platform's action of a document class (a row of pm_docclass_actions): its name,
 * source, type, value (the process or script it runs) and second value (the indexes it hands on).
 */
package com.talrarex.database;

public class ActionTable {

	private Long id;
	private Long docClassId;
	private String actionName;
	private String actionSource;
	private String actionType;
	private String actionValue;
	private String actionValue2;
	private String actionValueName;

	public ActionTable() {
	}

	public ActionTable(Long docClassId, String actionName, String actionSource, String actionType, String actionValue, String actionValue2) {
		UpdateActionTable(docClassId, actionName, actionSource, actionType, actionValue, actionValue2);
	}

	public void UpdateActionTable(Long docClassId, String actionName, String actionSource, String actionType, String actionValue, String actionValue2) {
		this.docClassId = docClassId;
		this.actionName = actionName;
		this.actionSource = actionSource;
		this.actionType = actionType;
		this.actionValue = actionValue;
		this.actionValue2 = actionValue2;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getDocClassId() {
		return docClassId;
	}

	public void setDocClassId(Long docClassId) {
		this.docClassId = docClassId;
	}

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public String getActionSource() {
		return actionSource;
	}

	public void setActionSource(String actionSource) {
		this.actionSource = actionSource;
	}

	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public String getActionValue() {
		return actionValue;
	}

	public void setActionValue(String actionValue) {
		this.actionValue = actionValue;
	}

	public String getActionValue2() {
		return actionValue2;
	}

	public void setActionValue2(String actionValue2) {
		this.actionValue2 = actionValue2;
	}

	public String getActionValueName() {
		return actionValueName;
	}

	public void setActionValueName(String actionValueName) {
		this.actionValueName = actionValueName;
	}
}
