/*
 * Stand-in for the platform's conditional protection of a document class (a row of
 * pm_docclass_condition_protections), the same row as DocumentProtection: for a user or group
 * ("true" or "false") a kind of condition and the condition, or the protector class.
 */
package com.talrarex.database;

import com.valdador.pwfl.archive.DocumentProtection;

public class DocClassConditionProtectionTable extends DocumentProtection {

	public DocClassConditionProtectionTable() {
	}

	public DocClassConditionProtectionTable(String docClassId, String userName, String isGroup, String conditionType, String condition) {
		setDocClassId(Long.valueOf(docClassId));
		setUserName(userName);
		setIsGroup(isGroup);
		setConditionType(conditionType);
		setCondition(condition);
	}

	public DocClassConditionProtectionTable(String docClassId, String protector) {
		setDocClassId(Long.valueOf(docClassId));
		setProtector(protector);
	}
}
