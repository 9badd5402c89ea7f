/*
 * Stand-in for the platform's file finder: files by their index values (pm_file_indexes).
 */
package com.valdador.pwfl.archive;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import stubs.StandInDatabase;

public class FileFinder {

	/** The files of the class whose indexes (by index id) have all these values. */
	public List<WfFile> findByIndexes(Map<Long, Object> indexes, long documentClassId) {
		StringBuilder query = new StringBuilder("SELECT f.id FROM pm_files f WHERE f.document_class_id = ?");
		Object[] arguments = new Object[1 + 2 * indexes.size()];
		arguments[0] = documentClassId;
		int i = 1;
		for (Map.Entry<Long, Object> index : indexes.entrySet()) {
			query.append(" AND EXISTS (SELECT 1 FROM pm_file_indexes x WHERE x.file_id = f.id AND x.index_id = ? AND x.index_value = ?)");
			arguments[i++] = index.getKey();
			arguments[i++] = Objects.toString(index.getValue(), null);
		}
		return StandInDatabase.jdbc().queryForList(query + " ORDER BY f.id", Long.class, arguments).stream()
				.map(id -> StandInDatabase.inSession(session -> session.get(WfFile.class, id))).toList();
	}

	/** The files attached to the process, each once, oldest first. */
	public List<WfFile> getDocumentsFromProcess(String processId, String... joins) {
		return attached("", processId, null);
	}

	/** The files attached to the activity of the process, oldest first. */
	public List<WfFile> getDocumentsFromActivity(String processId, String activityId, String... joins) {
		return attached(" AND a.activityId = :activity", processId, activityId);
	}

	/** The files attached to the process's activities that are open, oldest first. */
	public List<WfFile> getDocumentsFromOpenedActivities(String processId, String... joins) {
		return attached(" AND a.activityId IN (SELECT o.activityId FROM Activity o WHERE o.state = 'open')", processId, null);
	}

	private List<WfFile> attached(String condition, String processId, String activityId) {
		return StandInDatabase.inSession(session -> {
			org.hibernate.query.Query<WfFile> query = session.createQuery("SELECT DISTINCT a.file FROM ActivityDocument a"
					+ " WHERE a.process.processId = :process" + condition, WfFile.class).setParameter("process", processId);
			return activityId == null ? query.list() : query.setParameter("activity", activityId).list();
		}).stream().sorted((a, b) -> a.getId().compareTo(b.getId())).toList();
	}
}
