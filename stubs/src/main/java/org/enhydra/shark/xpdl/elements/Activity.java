/*
 * Stand-in for the workflow engine's activity definition (a row of pm_activity_types) with its
 * extended attributes.
 */
package org.enhydra.shark.xpdl.elements;

public class Activity {

	private final String processDefinitionId;
	private final String id;
	private final String name;

	public Activity(String processDefinitionId, String id, String name) {
		this.processDefinitionId = processDefinitionId;
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public ExtendedAttributes getExtendedAttributes() {
		return new ExtendedAttributes(processDefinitionId, id, null);
	}
}
