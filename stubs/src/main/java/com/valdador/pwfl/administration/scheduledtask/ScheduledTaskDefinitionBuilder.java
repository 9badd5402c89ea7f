/*
 * Stand-in for the platform's builder of a scheduled task's definition.
 */
package com.valdador.pwfl.administration.scheduledtask;

import com.valdador.pwfl.component.definition.DefinitionBuilder;

public class ScheduledTaskDefinitionBuilder extends DefinitionBuilder<ScheduledTaskDefinitionBuilder> {

	private boolean cancelable;

	public ScheduledTaskDefinitionBuilder cancelable() {
		this.cancelable = true;
		return this;
	}

	public boolean isCancelable() {
		return cancelable;
	}
}
