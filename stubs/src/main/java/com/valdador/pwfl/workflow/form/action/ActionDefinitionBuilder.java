/*
 * Stand-in for the platform's builder of a form action's definition.
 */
package com.valdador.pwfl.workflow.form.action;

import com.valdador.pwfl.component.definition.DefinitionBuilder;

import java.util.Arrays;
import java.util.stream.Collectors;

public class ActionDefinitionBuilder extends DefinitionBuilder<ActionDefinitionBuilder> {

	private ActionDestination[] destinations;

	public ActionDefinitionBuilder destination(ActionDestination... destinations) {
		this.destinations = destinations;
		return this;
	}

	public String getDestination() {
		return Arrays.stream(destinations).map(String::valueOf).collect(Collectors.joining(", "));
	}
}
