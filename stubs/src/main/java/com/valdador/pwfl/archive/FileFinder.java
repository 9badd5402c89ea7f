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
}
