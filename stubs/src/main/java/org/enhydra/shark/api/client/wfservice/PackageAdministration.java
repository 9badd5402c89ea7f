/*
 * Stand-in for the workflow engine's administration of XPDL packages: the versions of each package
 * (pm_xpdl_packages, with the file's content), opened from the repository's files; opening a
 * version registers the package's process definitions (WorkflowProcess Id and Name) in
 * pm_process_definitions. A version with open processes (the engine's processes table) is not closed.
 * A package of which no version is kept is open when process definitions of it are loaded.
 */
package org.enhydra.shark.api.client.wfservice;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.enhydra.shark.api.client.wfbase.BaseException;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import stubs.StandInDatabase;

public class PackageAdministration {

	private String userName;

	/** The package's id and the file's content. */
	static Object[] read(String xpdlName) throws BaseException {
		String id = RepositoryMgr.parse(xpdlName).getDocumentElement().getAttribute("Id");
		try {
			return new Object[] { id, Files.readAllBytes(new File(RepositoryMgr.directory(), xpdlName).toPath()) };
		} catch (IOException e) {
			throw new BaseException(e);
		}
	}

	public void connect(String userName) {
		this.userName = userName;
	}

	/** An open version, or (for a package of which no version is kept) its process definitions loaded. */
	public boolean isPackageOpened(String packageId) {
		return StandInDatabase.jdbc().queryForObject("SELECT COUNT(*) FROM pm_xpdl_packages WHERE package_id = ? AND NOT closed", Integer.class,
				packageId) > 0 || StandInDatabase.jdbc().queryForObject("SELECT COUNT(*) FROM pm_process_definitions WHERE package_id = ? AND NOT EXISTS"
						+ " (SELECT 1 FROM pm_xpdl_packages WHERE package_id = ?)", Integer.class, packageId, packageId) > 0;
	}

	public void openPackage(String xpdlName) throws BaseException {
		Object[] read = read(xpdlName);
		if (isPackageOpened((String) read[0])) {
			throw new BaseException("Package " + read[0] + " is already open");
		}
		addVersion(xpdlName, read);
	}

	public void updatePackage(String packageId, String xpdlName) throws BaseException {
		Object[] read = read(xpdlName);
		if (!read[0].equals(packageId)) {
			throw new BaseException(xpdlName + " holds package " + read[0] + ", not " + packageId);
		}
		addVersion(xpdlName, read);
	}

	private void addVersion(String xpdlName, Object[] read) throws BaseException {
		StandInDatabase.jdbc().update("INSERT INTO pm_xpdl_packages (package_id, version, xpdl_name, content) VALUES (?, "
				+ "(SELECT COALESCE(MAX(version), 0) + 1 FROM pm_xpdl_packages WHERE package_id = ?), ?, ?)", read[0], read[0], xpdlName, read[1]);
		NodeList processes = RepositoryMgr.parse(xpdlName).getElementsByTagNameNS("*", "WorkflowProcess");
		for (int i = 0; i < processes.getLength(); i++) {
			Element process = (Element) processes.item(i);
			StandInDatabase.jdbc().update("MERGE INTO pm_process_definitions (process_definition_id, package_id, name) KEY (process_definition_id)"
					+ " VALUES (?, ?, ?)", process.getAttribute("Id"), read[0], process.getAttribute("Name"));
		}
	}

	/** The newest version, or null for a package never opened. */
	public String getCurrentPackageVersion(String packageId) {
		List<String> versions = StandInDatabase.jdbc().queryForList("SELECT CAST(MAX(version) AS VARCHAR) FROM pm_xpdl_packages WHERE package_id = ?",
				String.class, packageId);
		return versions.get(0);
	}

	public byte[] getPackageContent(String packageId, String version) throws BaseException {
		List<byte[]> content = StandInDatabase.jdbc().queryForList("SELECT content FROM pm_xpdl_packages WHERE package_id = ? AND version = ?",
				byte[].class, packageId, Integer.valueOf(version));
		if (content.isEmpty()) {
			throw new BaseException("No version " + version + " of package " + packageId);
		}
		return content.get(0);
	}

	/** Closes every open version of the package. */
	public void closePackage(String packageId) throws BaseException, PackageInUse, PackageHasActiveProcesses {
		for (String version : StandInDatabase.jdbc().queryForList("SELECT CAST(version AS VARCHAR) FROM pm_xpdl_packages WHERE package_id = ?"
				+ " AND NOT closed", String.class, packageId)) {
			closePackage(packageId, version);
		}
	}

	public void closePackage(String packageId, String version) throws BaseException, PackageInUse, PackageHasActiveProcesses {
		if (StandInDatabase.jdbc().queryForObject("SELECT COUNT(*) FROM processes WHERE pdefname LIKE ? AND state LIKE 'open%'", Integer.class,
				packageId + "#" + version + "#%") > 0) {
			throw new PackageHasActiveProcesses("Version " + version + " of package " + packageId + " has open processes");
		}
		if (StandInDatabase.jdbc().update("UPDATE pm_xpdl_packages SET closed = TRUE WHERE package_id = ? AND version = ? AND NOT closed",
				packageId, Integer.valueOf(version)) == 0) {
			throw new BaseException("No open version " + version + " of package " + packageId);
		}
	}
}
