/*
 * Stand-in for the platform's manager of archived files: records of pm_files whose bytes lie in
 * the document class's directory (Tools.GetFullDirPath).
 */
package com.talrarex.database.files;

import java.io.File;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import org.springframework.jdbc.support.GeneratedKeyHolder;

import stubs.StandInDatabase;

public class FilesManager {

	/** Records a file stored under newName in the directory of its class; its id. */
	public Long store(String newName, String name, String description, String path, String userName, Date date, Long size,
			String encrypted, String compressed) {
		GeneratedKeyHolder key = new GeneratedKeyHolder();
		StandInDatabase.jdbc().update(connection -> {
			PreparedStatement insert = connection.prepareStatement("INSERT INTO pm_files (document_class_id, file_name, description, "
					+ "user_name, file_date, stored_name, path, file_size) VALUES (?, ?, ?, ?, ?, ?, ?, ?)", new String[] { "id" });
			insert.setLong(1, Long.parseLong(new File(path).getName()));
			insert.setString(2, name);
			insert.setString(3, description);
			insert.setString(4, userName);
			insert.setTimestamp(5, new Timestamp(date.getTime()));
			insert.setString(6, newName);
			insert.setString(7, path);
			insert.setLong(8, size);
			return insert;
		}, key);
		return key.getKey().longValue();
	}

	public Files GetFile(Long id) {
		List<Files> found = StandInDatabase.jdbc().query("SELECT id, path, stored_name FROM pm_files WHERE id = ?",
				(rs, i) -> new Files(rs.getLong(1), rs.getString(2), rs.getString(3)), id);
		return found.isEmpty() ? null : found.get(0);
	}

	public void deleteFile(Files file) {
		for (String table : new String[] { "pm_file_indexes", "pm_file_versions" }) {
			StandInDatabase.jdbc().update("DELETE FROM " + table + " WHERE file_id = ?", file.getId());
		}
		StandInDatabase.jdbc().update("DELETE FROM pm_files WHERE id = ?", file.getId());
	}
}
