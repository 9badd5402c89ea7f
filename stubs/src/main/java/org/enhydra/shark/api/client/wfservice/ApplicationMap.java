/*
 * Stand-in for the workflow engine's mapping of a process definition's application to the tool
 * agent that runs it (a row of pm_application_mappings).
 */
package org.enhydra.shark.api.client.wfservice;

public class ApplicationMap {

	private final String packageId;
	private final String processDefinitionId;
	private final String applicationDefinitionId;
	private final String toolAgentClassName;
	private final String username;
	private final String password;
	private final String applicationName;
	private final Integer applicationMode;

	public ApplicationMap(String packageId, String processDefinitionId, String applicationDefinitionId, String toolAgentClassName,
			String username, String password, String applicationName, Integer applicationMode) {
		this.packageId = packageId;
		this.processDefinitionId = processDefinitionId;
		this.applicationDefinitionId = applicationDefinitionId;
		this.toolAgentClassName = toolAgentClassName;
		this.username = username;
		this.password = password;
		this.applicationName = applicationName;
		this.applicationMode = applicationMode;
	}

	public String getPackageId() {
		return packageId;
	}

	public String getProcessDefinitionId() {
		return processDefinitionId;
	}

	public String getApplicationDefinitionId() {
		return applicationDefinitionId;
	}

	public String getToolAgentClassName() {
		return toolAgentClassName;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public String getApplicationName() {
		return applicationName;
	}

	public Integer getApplicationMode() {
		return applicationMode;
	}
}
