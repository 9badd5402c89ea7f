/*
 * Stand-in for the platform's service of the conditional protections of document classes
 * (pm_docclass_condition_protections, read through DBManagement).
 */
package com.valdador.pwfl.archive;

import com.talrarex.database.DBManagement;

import java.util.List;

public class DocumentProtectionService {

	public void deleteDocumentProtection(Long id) {
		new DBManagement().deleteDocClassConditionProtection(String.valueOf(id));
	}

	/** The conditional protections of the class for the user or group. */
	public List<DocumentProtection> getDocumentProtectionForUser(String name, Boolean group, Long docClassId) {
		return new DBManagement().GetDocClassConditionProtectionForUser(name, String.valueOf(group), String.valueOf(docClassId));
	}
}
