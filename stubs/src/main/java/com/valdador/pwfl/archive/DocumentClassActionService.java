/*
 * Stand-in for the platform's actions that a document class runs on its events. Such actions
 * are configured in the platform's administration, which is not rebuilt: none are configured here,
 * so an event only checks that the document is attached to the process.
 */
package com.valdador.pwfl.archive;

import com.talrarex.util.documents.DocumentEventTypes;

public class DocumentClassActionService {

	public void executeProcessActions(WfDocument document, DocumentEventTypes event, String processId, String activityId) {
		boolean attached = document.getFile().getActivityDocuments().stream()
				.anyMatch(attachment -> attachment.getProcess().getProcessId().equals(processId));
		if (event == DocumentEventTypes.NEW_DOCUMENT_IN_PROCESS && !attached) {
			throw new IllegalStateException("Document " + document.getId() + " is not in process " + processId);
		}
	}
}
