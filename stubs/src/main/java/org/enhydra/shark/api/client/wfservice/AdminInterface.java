/*
 * Stand-in for the workflow engine's administration interface.
 */
package org.enhydra.shark.api.client.wfservice;

public class AdminInterface {

	public ExecutionAdministration getExecutionAdministration() {
		return new ExecutionAdministration();
	}

	public AdminMisc getAdminMisc() {
		return new AdminMisc();
	}

	public UserGroupAdministration getUserGroupAdministration() {
		return new UserGroupAdministration();
	}

	public PackageAdministration getPackageAdministration() {
		return new PackageAdministration();
	}

	public ApplicationMappingAdministration getApplicationMappingAdministration() {
		return new ApplicationMappingAdministration();
	}

	public CacheAdministration getCacheAdministration() {
		return new CacheAdministration();
	}
}
