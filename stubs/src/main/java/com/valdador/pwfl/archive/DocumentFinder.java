/*
 * Stand-in for the platform's document finder.
 */
package com.valdador.pwfl.archive;

import java.util.List;

import stubs.StandInDatabase;

public class DocumentFinder {

	/** The documents attached to the process, each once, oldest first. */
	public List<WfDocument> getDocumentsFromProcess(String processId, String[] joins) {
		return StandInDatabase.inSession(session -> session.createQuery(
				"SELECT DISTINCT a.file FROM ActivityDocument a WHERE a.process.processId = :process", WfFile.class)
				.setParameter("process", processId).list()).stream()
				.sorted((a, b) -> a.getId().compareTo(b.getId())).map(WfDocument::new).toList();
	}

	/** The documents attached to the activity of the process, oldest first. */
	public List<WfDocument> getDocumentsFromActivity(String processId, String activityId, String... joins) {
		return StandInDatabase.inSession(session -> session.createQuery(
				"SELECT DISTINCT a.file FROM ActivityDocument a WHERE a.process.processId = :process AND a.activityId = :activity", WfFile.class)
				.setParameter("process", processId).setParameter("activity", activityId).list()).stream()
				.sorted((a, b) -> a.getId().compareTo(b.getId())).map(WfDocument::new).toList();
	}
}
