/*
 * Stand-in for the workflow engine's exception of that name.
 */
package org.enhydra.shark.api.client.wfservice;

public class PackageHasActiveProcesses extends Exception {

	public PackageHasActiveProcesses(String message) {
		super(message);
	}
}
