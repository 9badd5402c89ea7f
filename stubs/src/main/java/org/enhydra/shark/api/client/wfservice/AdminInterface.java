/*
 * Stand-in for the workflow engine's administration interface.
 */
package org.enhydra.shark.api.client.wfservice;

public class AdminInterface {

	public ExecutionAdministration getExecutionAdministration() {
		return new ExecutionAdministration();
	}

	public UserGroupAdministration getUserGroupAdministration() {
		return new UserGroupAdministration();
	}

	public PackageAdministration getPackageAdministration() {
		return new PackageAdministration();
	}
}
