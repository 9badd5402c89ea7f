/*
 * Stand-in for the platform's archive: files kept in pm_files, attached to processes in
 * pm_activity_documents. A new version of a file is not kept apart: every document is new.
 */
package com.valdador.pwfl.archive;

import com.valdador.pwfl.archive.util.DocumentDefinition;
import com.valdador.pwfl.workflow.process.Process;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Objects;

import stubs.StandInDatabase;

public class DocumentService {

	/** Stores the document with its indexes, attached to the definition's process and activity when it names a process. */
	public WfDocument addDocument(DocumentDefinition definition) {
		try {
			byte[] content = definition.getInputStream().readAllBytes();
			WfDocument document = StandInDatabase.inSession(session -> {
				DocumentClass documentClass = session.get(DocumentClass.class, definition.getDocumentClassId());
				if (documentClass == null) {
					throw new IllegalArgumentException("No document class " + definition.getDocumentClassId());
				}
				WfFile file = new WfFile(documentClass, definition.getFileName(), definition.getDescription(), definition.getUserName(), content);
				session.save(file);
				return new WfDocument(file);
			});
			if (definition.getIndexes() != null) {
				definition.getIndexes().forEach((index, value) -> StandInDatabase.jdbc().update(
						"INSERT INTO pm_file_indexes (file_id, index_id, index_value) VALUES (?, ?, ?)", document.getId(), index, Objects.toString(value, null)));
			}
			if (definition.getProcessId() != null) {
				attachDocumentToProcess(document, definition.getUserName(), definition.getProcessId(), definition.getActivityId());
			}
			return document;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The document of that id, or null. */
	public WfDocument getDocument(long id) {
		WfFile file = StandInDatabase.inSession(session -> session.get(WfFile.class, id));
		return file == null ? null : new WfDocument(file);
	}

	/** Attaches the document to the process's activity, once (attached again there, it stays one attachment). */
	public void attachDocumentToProcess(WfDocument document, String userName, String processId, String activityId) {
		if (StandInDatabase.inSession(session -> session.get(Process.class, processId)) == null) {
			throw new IllegalArgumentException("No process " + processId);
		}
		StandInDatabase.jdbc().update("INSERT INTO pm_activity_documents (file_id, process_id, activity_id, user_name) SELECT ?1, ?2, ?3, ?4"
				+ " WHERE NOT EXISTS (SELECT 1 FROM pm_activity_documents WHERE file_id = ?1 AND process_id = ?2 AND activity_id IS NOT DISTINCT FROM ?3)",
				document.getId(), processId, activityId, userName);
		document.getFile().getActivityDocuments().clear();
		document.getFile().getActivityDocuments().addAll(getDocument(document.getId()).getFile().getActivityDocuments());
	}

	/** Attaches the document of that id (its class given) to the process's activity. */
	public void attachDocumentToProcess(Long documentId, long documentClassId, String userName, String processId, String activityId) {
		attachDocumentToProcess(getDocument(documentId), userName, processId, activityId);
	}

	/** Keeps the document's index values. */
	public void updateDocument(WfDocument document) {
		for (IndexInfo index : document.getIndexes()) {
			StandInDatabase.jdbc().update("MERGE INTO pm_file_indexes (file_id, index_id, index_value) KEY (file_id, index_id) VALUES (?, ?, ?)",
					document.getId(), index.getId(), index.getValue() == null ? null : index.getValue().toString());
		}
	}

	/** Removes the document from the archive and from every process. */
	public void deleteDocument(WfDocument document) {
		StandInDatabase.jdbc().update("DELETE FROM pm_activity_documents WHERE file_id = ?", document.getId());
		StandInDatabase.jdbc().update("DELETE FROM pm_file_indexes WHERE file_id = ?", document.getId());
		StandInDatabase.jdbc().update("DELETE FROM pm_file_versions WHERE file_id = ?", document.getId());
		StandInDatabase.jdbc().update("DELETE FROM pm_files WHERE id = ?", document.getId());
	}

	/** Removes the document with all its versions (a document is one file). */
	public void deleteAllDocumentVersions(WfDocument document) {
		deleteDocument(document);
	}

	/** Detaches the document from every activity of the process. */
	public void detachDocumentFromProcess(WfDocument document, String processId) {
		StandInDatabase.jdbc().update("DELETE FROM pm_activity_documents WHERE file_id = ? AND process_id = ?", document.getId(), processId);
	}
}
