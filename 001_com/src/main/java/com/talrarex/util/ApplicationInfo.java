/*
 * Holds one application mapping of the workflow engine as a read-only value: the constructor fills
 * all nine fields and the getters hand them back unchanged. No setters exist, so a changed mapping
 * means building a new instance.
 */
package com.talrarex.util;

/**
 * One application mapping of the workflow engine as the administration page shows it: the
 * application of a process definition and the tool agent that runs it.
 */
public class ApplicationInfo {

	/**
	 * Every field is final and is set only by the constructor; the class neither checks nor
	 * changes any value, so null is kept as given.
	 */
	private final String packageId;
	private final String processDefinitionId;
	private final String applicationDefinitionId;
	private final String applicationDefinitionName;
	private final String toolAgentClassName;
	private final String username;
	/**
	 * The password is kept and returned exactly as passed in.
	 */
	private final String password;
	private final String applicationName;
	private final String applicationMode;

	/**
	 * All nine parameters are Strings, so the compiler cannot catch two swapped arguments; callers
	 * must keep this exact order.
	 */
	public ApplicationInfo(String packageId, String processDefinitionId, String applicationDefinitionId, String applicationDefinitionName,
			String toolAgentClassName, String username, String password, String applicationName, String applicationMode) {
		this.packageId = packageId;
		this.processDefinitionId = processDefinitionId;
		this.applicationDefinitionId = applicationDefinitionId;
		this.applicationDefinitionName = applicationDefinitionName;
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

	public String getApplicationDefinitionName() {
		return applicationDefinitionName;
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

	public String getApplicationMode() {
		return applicationMode;
	}
}
