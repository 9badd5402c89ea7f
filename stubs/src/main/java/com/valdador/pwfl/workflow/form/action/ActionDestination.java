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

	/** A button of the form (that of the given name). */
	public static ActionDestination button(String... name) {
		return new ActionDestination(name.length == 0 ? "button" : "button " + name[0]);
	}

	/** The form itself. */
	public static ActionDestination form() {
		return new ActionDestination("form");
	}

	/** The form field of the variable that the parameter of the given id names. */
	public static ActionDestination variable(String parameterId) {
		return new ActionDestination("variable " + parameterId);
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
