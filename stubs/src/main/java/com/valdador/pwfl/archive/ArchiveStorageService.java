/*
 * Stand-in for the platform's service of the archive's storage: devices (pm_devices) and their
 * directories (pm_directories). The joins are the platform's fetch hints: devices always come with
 * their directories here, directories with their device and document classes. A directory is
 * under another when its path begins with the other's and "/".
 */
package com.valdador.pwfl.archive;

import com.valdador.pwfl.archive.exception.RemovingDeviceWithDirException;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.DetachedCriteria;

import stubs.Entities;
import stubs.StandInDatabase;

public class ArchiveStorageService {

	/** The device with its directories; an unknown id is an error. */
	public Device getDeviceById(Long id, String... joins) {
		Device device = StandInDatabase.inSession(session -> session.get(Device.class, id));
		if (device == null) {
			throw new IllegalArgumentException("No device " + id);
		}
		return device;
	}

	/** All devices, by id. */
	public List<Device> getAllDevices(String... joins) {
		return Entities.list("from Device order by id");
	}

	/** All directories, by id. */
	public List<Directory> getAllDirectories(String... joins) {
		return Entities.list("from Directory order by id");
	}

	/** The directory, or null. */
	public Directory getDirectory(Long id, String... joins) {
		return StandInDatabase.inSession(session -> session.get(Directory.class, id));
	}

	/** The directories under the directory, by id. */
	public List<Directory> getSubDirectories(Long id) {
		return Entities.list("select s from Directory s, Directory d where d.id = ?1 and s.directoryName like concat(d.directoryName, '/%') order by s.id",
				id);
	}

	/** The directories that the criteria find (each once). */
	public List<Directory> findDirectoriesByCriteria(DetachedCriteria criteria) {
		return Entities.list(criteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY));
	}

	public void updateDevice(Device device) {
		StandInDatabase.inSession(session -> session.merge(device));
	}

	public void deleteDirectory(long id) {
		StandInDatabase.jdbc().update("DELETE FROM pm_directories WHERE id = ?", id);
	}

	/** Deletes the device of that name; one that still holds directories stays. */
	public void deleteDevice(String deviceName) throws RemovingDeviceWithDirException {
		if (StandInDatabase.jdbc().queryForObject("SELECT COUNT(*) FROM pm_directories r JOIN pm_devices d ON d.id = r.device_id WHERE d.name = ?",
				Integer.class, deviceName) > 0) {
			throw new RemovingDeviceWithDirException("The device " + deviceName + " holds directories");
		}
		StandInDatabase.jdbc().update("DELETE FROM pm_devices WHERE name = ?", deviceName);
	}
}
