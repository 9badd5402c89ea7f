/*
 * Stand-in for the platform's file service.
 */
package com.valdador.pwfl.archive;

import stubs.StandInDatabase;

public class FileService {

	/** The file, or null; the joins are fetch hints, all kept here. */
	public WfFile getFile(Long id, String... joins) {
		return StandInDatabase.inSession(session -> session.get(WfFile.class, id));
	}

	/** The content of the file. */
	public java.io.InputStream getFileInputStream(Long id) {
		return new java.io.ByteArrayInputStream(getFile(id).getContent());
	}

	/** Keeps the file's description. */
	public void updateFile(WfFile file) {
		StandInDatabase.jdbc().update("UPDATE pm_files SET description = ? WHERE id = ?", file.getDescription(), file.getId());
	}

	/** Takes the file off all the process's activities. */
	public void detachFileFromProcess(Long fileId, String processId) {
		StandInDatabase.jdbc().update("DELETE FROM pm_activity_documents WHERE file_id = ? AND process_id = ?", fileId, processId);
	}
}
