/*
 * Stand-in for the platform's builder of a form action's definition.
 */
package com.valdador.pwfl.workflow.form.action;

import com.valdador.pwfl.component.definition.DefinitionBuilder;

public class ActionDefinitionBuilder extends DefinitionBuilder<ActionDefinitionBuilder> {

	private ActionDestination destination;

	public ActionDefinitionBuilder destination(ActionDestination destination) {
		this.destination = destination;
		return this;
	}

	public ActionDestination getDestination() {
		return destination;
	}
}
