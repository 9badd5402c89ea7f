/*
 * Stand-in for the platform's manager of file versions: saves a file's index values and makes it
 * a document of its own, or the new version of the class's document with the same index values.
 */
package com.talrarex.database.files;

import com.talrarex.database.DocClassTable;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import stubs.StandInDatabase;

public class FileVersionsManager {

	/** The newest version of the file's document in the class, or null for a file without versions or of another class. */
	public ExtendedDocumentData findNewestVersion(Long fileId, String userName, String docClassId) {
		if (StandInDatabase.jdbc().queryForObject("SELECT COUNT(*) FROM pm_files WHERE id = ? AND document_class_id = ?", Integer.class, fileId,
				Long.valueOf(docClassId)) == 0) {
			return null;
		}
		FileVersions version = new FileVersionsAccess().getFileVersionByFileId(fileId);
		return version == null ? null : new ExtendedDocumentData(version);
	}

	/** The index values are keyed by index id ("fileID" names the file). */
	public static FileVersions saveIndexesOrNewVersion(String fileId, String userName, String docClassId, Map<?, ?> indexes,
			DocClassTable docClass, boolean newVersion, Object options) {
		long file = Long.parseLong(fileId);
		StringBuilder same = new StringBuilder();
		List<Object> values = new ArrayList<>();
		for (Map.Entry<?, ?> index : indexes.entrySet()) {
			if (!"fileID".equals(index.getKey())) {
				long indexId = Long.parseLong(index.getKey().toString());
				Object value = index.getValue() instanceof Date ? new Timestamp(((Date) index.getValue()).getTime()) : index.getValue();
				StandInDatabase.jdbc().update("INSERT INTO pm_file_indexes (file_id, index_id, index_value) VALUES (?, ?, ?)",
						file, indexId, String.valueOf(value));
				same.append(" AND EXISTS (SELECT 1 FROM pm_file_indexes i WHERE i.file_id = v.file_id AND i.index_id = ")
						.append(indexId).append(" AND i.index_value = ?)");
				values.add(String.valueOf(value));
			}
		}
		List<FileVersions> previous = !newVersion ? List.of() : StandInDatabase.jdbc().query("SELECT v.* FROM pm_file_versions v "
				+ "JOIN pm_files f ON f.id = v.file_id WHERE f.document_class_id = " + Long.parseLong(docClassId)
				+ " AND v.file_id = v.newest_file_id AND v.file_id <> " + file + same,
				(rs, i) -> new FileVersions(rs.getLong("file_id"), rs.getLong("newest_file_id"), null, rs.getLong("version"), rs.getLong("document_id")),
				values.toArray());
		FileVersions parent = previous.isEmpty() ? null : previous.get(0);
		long document = parent == null ? file : parent.getDocumentId();
		StandInDatabase.jdbc().update("UPDATE pm_file_versions SET newest_file_id = ? WHERE document_id = ?", file, document);
		StandInDatabase.jdbc().update("INSERT INTO pm_file_versions (file_id, newest_file_id, parent_file_id, version, document_id) VALUES (?, ?, ?, ?, ?)",
				file, file, parent == null ? null : parent.getFileid(), parent == null ? 1 : parent.getVersion() + 1, document);
		return new FileVersionsAccess().getFileVersionByFileId(file);
	}
}
