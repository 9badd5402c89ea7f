/*
 * Stand-in for the platform's actions that a document class runs on its events. Such actions
 * are configured in the platform's administration, which is not rebuilt: a new document in a
 * process is checked to be attached to it, and the actions configured in pm_document_class_actions
 * set an index of the document (pm_file_indexes) to the value of a process variable.
 */
package com.valdador.pwfl.archive;

import com.talrarex.util.documents.DocumentEventTypes;
import com.valdador.pwfl.util.ServiceFactory;

import java.util.Map;

import org.springframework.jdbc.core.JdbcTemplate;

import stubs.StandInDatabase;
import stubs.Variables;

public class DocumentClassActionService {

	public void executeProcessActions(WfDocument document, DocumentEventTypes event, String processId, String activityId) {
		boolean attached = document.getFile() != null && document.getFile().getActivityDocuments().stream()
				.anyMatch(attachment -> attachment.getProcess().getProcessId().equals(processId));
		if (event == DocumentEventTypes.NEW_DOCUMENT_IN_PROCESS && !attached) {
			throw new IllegalStateException("Document " + document.getId() + " is not in process " + processId);
		}
			Map<String, Object> variables = Variables.read(processId, "");
		JdbcTemplate jdbc = StandInDatabase.jdbc();
		jdbc.query("SELECT index_id, variable_name FROM pm_document_class_actions WHERE document_class_id = ? AND event_type = ?", rs -> {
			Object value = variables.get(rs.getString("variable_name"));
			jdbc.update("MERGE INTO pm_file_indexes (file_id, index_id, index_value) KEY (file_id, index_id) VALUES (?, ?, ?)",
					document.getId(), rs.getLong("index_id"), value == null ? null : value.toString());
		}, document.getDocumentClassId(), event.name());
	}

	/** No actions are configured for documents new in the archive: the document must be in it. */
	public void executeArchiveActions(WfDocument document, DocumentEventTypes event) {
		if (ServiceFactory.getDocumentService().getDocument(document.getId()) == null) {
			throw new IllegalStateException("Document " + document.getId() + " is not in the archive");
		}
	}
}
