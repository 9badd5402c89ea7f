/*
 * Stand-in for the platform's reader of file versions (pm_file_versions).
 */
package com.talrarex.database.files;

import java.util.List;

import stubs.StandInDatabase;

public class FileVersionsAccess {

	public FileVersions getFileVersionByFileId(Long fileId) {
		List<FileVersions> found = StandInDatabase.jdbc().query("SELECT * FROM pm_file_versions WHERE file_id = ?",
				(rs, i) -> new FileVersions(rs.getLong("file_id"), (Long) rs.getObject("newest_file_id"), (Long) rs.getObject("parent_file_id"),
						rs.getLong("version"), rs.getLong("document_id")), fileId);
		return found.isEmpty() ? null : found.get(0);
	}
}
