/*
 * Stand-in for the platform's description of a process to create.
 */
package com.valdador.pwfl.workflow.process.util;

import java.util.HashMap;
import java.util.Map;

public class ProcessBuilderDefinition {

	private boolean autoStart;
	private String packageId;
	private String processDefId;
	private String creator;
	private String creatorPassword;
	private Map<String, Object> variables = new HashMap<>();

	public boolean isAutoStart() {
		return autoStart;
	}

	public void setAutoStart(boolean autoStart) {
		this.autoStart = autoStart;
	}

	public String getPackageId() {
		return packageId;
	}

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	public String getProcessDefId() {
		return processDefId;
	}

	public void setProcessDefId(String processDefId) {
		this.processDefId = processDefId;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public void setCreatorPassword(String creatorPassword) {
		this.creatorPassword = creatorPassword;
	}

	public Map<String, Object> getVariables() {
		return variables;
	}

	public void setVariables(Map<String, Object> variables) {
		this.variables = variables;
	}
}
