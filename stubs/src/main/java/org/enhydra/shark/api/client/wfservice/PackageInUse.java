/*
 * Stand-in for the workflow engine's exception of that name.
 */
package org.enhydra.shark.api.client.wfservice;

public class PackageInUse extends Exception {

	public PackageInUse(String message) {
		super(message);
	}
}
