/*
 * Stand-in for the workflow engine's activity definition (a row of pm_activity_types) with its
 * extended attributes, description and performer.
 */
package org.enhydra.shark.xpdl.elements;

public class Activity {

	private final String processDefinitionId;
	private final String id;
	private final String name;
	private final String description;
	private final String performer;

	public Activity(String processDefinitionId, String id, String name) {
		this(processDefinitionId, id, name, null, "");
	}

	Activity(String processDefinitionId, String id, String name, String description, String performer) {
		this.processDefinitionId = processDefinitionId;
		this.id = id;
		this.name = name;
		this.description = description;
		this.performer = performer == null ? "" : performer;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	/** The participant who performs it, empty for none. */
	public String getPerformer() {
		return performer;
	}

	public ExtendedAttributes getExtendedAttributes() {
		return new ExtendedAttributes(processDefinitionId, id, null, null);
	}
}
