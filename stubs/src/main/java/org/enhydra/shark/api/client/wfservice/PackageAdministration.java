/*
 * Stand-in for the workflow engine's package administration: a package is open when process
 * definitions of it are loaded (pm_process_definitions); the stand-in engine reads no XPDL files.
 */
package org.enhydra.shark.api.client.wfservice;

import org.enhydra.shark.api.client.wfbase.BaseException;

import stubs.StandInDatabase;

public class PackageAdministration {

	public boolean isPackageOpened(String packageId) {
		return StandInDatabase.jdbc().queryForObject("SELECT COUNT(*) FROM pm_process_definitions WHERE package_id = ?", Integer.class,
				packageId) > 0;
	}

	public void openPackage(String xpdlName) throws BaseException {
		throw new BaseException("The stand-in workflow engine loads no XPDL package: " + xpdlName);
	}
}
