/*
 * Stand-in for the workflow engine's repository of XPDL files: a file's package id is its name
 * without the extension.
 */
package org.enhydra.shark.api.client.wfservice;

public class RepositoryMgr {

	public String getPackageId(String xpdlName) {
		return xpdlName.replaceFirst("\\.xpdl$", "");
	}
}
