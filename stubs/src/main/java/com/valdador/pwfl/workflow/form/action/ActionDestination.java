/*
 * Stand-in for the platform's kind of form element that an action is bound to.
 */
package com.valdador.pwfl.workflow.form.action;

public final class ActionDestination {

	private final String name;

	private ActionDestination(String name) {
		this.name = name;
	}

	/** A button in a document table. */
	public static ActionDestination dtButton() {
		return new ActionDestination("dtButton");
	}

	/** A variable set (a table of variables). */
	public static ActionDestination variableSet() {
		return new ActionDestination("variableSet");
	}

	@Override
	public String toString() {
		return name;
	}
}
