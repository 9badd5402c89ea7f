/*
 * Stand-in for the platform's service of the archive's storage: devices (pm_devices) and their
 * directories (pm_directories).
 */
package com.valdador.pwfl.archive;

import stubs.StandInDatabase;

public class ArchiveStorageService {

	/** The device with its directories (the joins are fetch hints, all kept here); an unknown id is an error. */
	public Device getDeviceById(Long id, String[] joins) {
		if (StandInDatabase.jdbc().queryForObject("SELECT COUNT(*) FROM pm_devices WHERE id = ?", Integer.class, id) == 0) {
			throw new IllegalArgumentException("No device " + id);
		}
		return new Device(id, StandInDatabase.jdbc().query("SELECT id, directory_name FROM pm_directories WHERE device_id = ? ORDER BY id",
				(rs, i) -> new Directory(rs.getLong(1), rs.getString(2)), id));
	}
}
