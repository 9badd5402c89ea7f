/*
 * Stand-in for the platform's service of files attached to activities.
 */
package com.valdador.pwfl.workflow.activity;

import com.valdador.pwfl.archive.WfDocument;

import java.util.List;

import stubs.StandInDatabase;

public class ActivityDocumentService {

	/** The attachments of the document (its file) to activities. */
	public List<ActivityDocument> getActivityDocuments(Long documentId) {
		return StandInDatabase.inSession(session -> session.createQuery("FROM ActivityDocument WHERE file.id = :file ORDER BY id",
				ActivityDocument.class).setParameter("file", documentId).list());
	}

	public ActivityDocument get(Long id, String[] joins) {
		return StandInDatabase.inSession(session -> session.get(ActivityDocument.class, id));
	}

	/** The files attached to the activity of the process, oldest first. */
	public List<ActivityDocument> getActivityDocuments(String processId, String activityId, String[] joins) {
		return StandInDatabase.inSession(session -> session.createQuery(
				"FROM ActivityDocument WHERE process.processId = :process AND activityId = :activity ORDER BY id", ActivityDocument.class)
				.setParameter("process", processId).setParameter("activity", activityId).list());
	}

	public void detachDocumentFromActivity(WfDocument document, String processId, String activityId) {
		StandInDatabase.jdbc().update("DELETE FROM pm_activity_documents WHERE file_id = ? AND process_id = ? AND activity_id = ?",
				document.getId(), processId, activityId);
	}
}
