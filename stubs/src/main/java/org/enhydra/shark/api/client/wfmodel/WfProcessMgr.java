/*
 * Stand-in for the workflow engine's manager of a process definition's processes; its name is
 * package#version#process definition.
 */
package org.enhydra.shark.api.client.wfmodel;

public class WfProcessMgr {

	private final String name;

	public WfProcessMgr(String packageId, String processDefinitionId) {
		this.name = packageId + "#1#" + processDefinitionId;
	}

	public String name() {
		return name;
	}

	public static String processDefinitionId(String name) {
		return name.substring(name.lastIndexOf('#') + 1);
	}
}
