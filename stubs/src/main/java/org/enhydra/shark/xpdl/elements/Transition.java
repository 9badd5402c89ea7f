/*
 * Stand-in for a transition of a process definition (a row of pm_transitions): from one activity
 * to another, on a condition, with its extended attributes (the map's break points).
 */
package org.enhydra.shark.xpdl.elements;

public class Transition {

	private final String processDefinitionId;
	private final String id;
	private final String from;
	private final String to;
	private final String condition;

	Transition(String processDefinitionId, String id, String from, String to, String condition) {
		this.processDefinitionId = processDefinitionId;
		this.id = id;
		this.from = from;
		this.to = to;
		this.condition = condition;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public Condition getCondition() {
		return new Condition(condition);
	}

	public ExtendedAttributes getExtendedAttributes() {
		return new ExtendedAttributes(processDefinitionId, null, null, id);
	}
}
