/*
 * Stand-in for the archive verification plug-in's verifier: checks the documents attached to the
 * process (or to its activity) against the definition's conditions.
 */
package com.valdador.cuf.archive.verification.internal;

import com.valdador.cuf.archive.verification.model.VerificationDefinition;
import com.valdador.cuf.archive.verification.model.VerificationDefinition.Condition;
import com.valdador.cuf.archive.verification.model.VerificationResult;
import com.valdador.pwfl.archive.WfDocument;
import com.valdador.pwfl.util.FinderFactory;

import java.util.List;
import java.util.Objects;

import stubs.StandInDatabase;

public class DocumentVerifierImpl {

	public VerificationResult verifyDocuments(VerificationDefinition definition) {
		boolean activityOnly = definition.mode != null && "ACTIVITY".equals(definition.mode.type);
		List<WfDocument> documents = FinderFactory.getDocumentFinder().getDocumentsFromProcess(definition.processId, new String[0]).stream()
				.filter(d -> !activityOnly || d.getFile().getActivityDocuments().stream()
						.anyMatch(a -> Objects.equals(a.getActivityId(), definition.activityId)))
				.toList();
		VerificationResult result = new VerificationResult();
		for (Condition condition : definition.conditions) {
			if (documents.stream().noneMatch(document -> meets(document, condition))) {
				result.getFailed().add(condition.documentClassName + (condition.indexName == null ? ""
						: " " + condition.indexName + " " + condition.conditionType.type + " " + condition.value));
			}
		}
		return result;
	}

	private static boolean meets(WfDocument document, Condition condition) {
		if (condition.documentClassName != null && !condition.documentClassName.equals(document.getFile().getDocumentClass().getName())) {
			return false;
		}
		if (condition.indexName == null) {
			return true;
		}
		List<String> values = StandInDatabase.jdbc().queryForList("SELECT x.index_value FROM pm_file_indexes x"
				+ " JOIN pm_document_class_indexes i ON i.id = x.index_id WHERE x.file_id = ? AND i.name = ?",
				String.class, document.getId(), condition.indexName);
		boolean equal = values.contains(condition.value);
		return "!=".equals(condition.conditionType.type) ? !equal : equal;
	}
}
