/*
 * Stand-in for the platform's service of the archive's storage: devices (pm_devices) and their
 * directories (pm_directories). The joins are the platform's fetch hints: devices always come with
 * their directories here.
 */
package com.valdador.pwfl.archive;

import com.valdador.pwfl.archive.exception.RemovingDeviceWithDirException;

import java.util.List;

import stubs.StandInDatabase;

public class ArchiveStorageService {

	/** The device with its directories; an unknown id is an error. */
	public Device getDeviceById(Long id, String... joins) {
		List<Device> devices = devices("WHERE id = ?", id);
		if (devices.isEmpty()) {
			throw new IllegalArgumentException("No device " + id);
		}
		return devices.get(0);
	}

	/** All devices, by id. */
	public List<Device> getAllDevices(String... joins) {
		return devices("");
	}

	/** All directories, by id. */
	public List<Directory> getAllDirectories(String... joins) {
		return directories("");
	}

	/** The directory, or null. */
	public Directory getDirectory(Long id, String... joins) {
		List<Directory> found = directories("WHERE id = ?", id);
		return found.isEmpty() ? null : found.get(0);
	}

	/** Deletes the device of that name; one that still holds directories stays. */
	public void deleteDevice(String deviceName) throws RemovingDeviceWithDirException {
		if (StandInDatabase.jdbc().queryForObject("SELECT COUNT(*) FROM pm_directories r JOIN pm_devices d ON d.id = r.device_id WHERE d.name = ?",
				Integer.class, deviceName) > 0) {
			throw new RemovingDeviceWithDirException("The device " + deviceName + " holds directories");
		}
		StandInDatabase.jdbc().update("DELETE FROM pm_devices WHERE name = ?", deviceName);
	}

	private static List<Device> devices(String where, Object... args) {
		return StandInDatabase.jdbc().query("SELECT id, name FROM pm_devices " + where + " ORDER BY id",
				(rs, i) -> new Device(rs.getLong(1), rs.getString(2), directories("WHERE device_id = ?", rs.getLong(1))), args);
	}

	private static List<Directory> directories(String where, Object... args) {
		return StandInDatabase.jdbc().query("SELECT id, directory_name FROM pm_directories " + where + " ORDER BY id",
				(rs, i) -> new Directory(rs.getLong(1), rs.getString(2)), args);
	}
}
