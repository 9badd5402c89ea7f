/*
 * Stand-in for the platform's conditional protection of a document class (a row of
 * pm_docclass_condition_protections): for a user or group, the kind of condition and the condition
 * on the class's indexes (idx000<index id>); or, for the class, a protector class.
 */
package com.valdador.pwfl.archive;

public class DocumentProtection {

	private Long id;
	private Long docClassId;
	private String userName;
	private String isGroup;
	private String protector;
	private String conditionType;
	private String condition;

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

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getIsGroup() {
		return isGroup;
	}

	public void setIsGroup(String isGroup) {
		this.isGroup = isGroup;
	}

	public String getProtector() {
		return protector;
	}

	public void setProtector(String protector) {
		this.protector = protector;
	}

	public String getConditionType() {
		return conditionType;
	}

	public void setConditionType(String conditionType) {
		this.conditionType = conditionType;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}
}
