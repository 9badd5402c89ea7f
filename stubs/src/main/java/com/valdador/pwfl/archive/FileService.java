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
}
