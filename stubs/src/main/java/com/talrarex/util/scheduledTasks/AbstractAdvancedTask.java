/*
 * Stand-in for the platform's base of advanced (scheduled) tasks: the task log, and the progress
 * the platform shows while the task runs (unknown unless the task tells it).
 */
package com.talrarex.util.scheduledTasks;

import org.apache.log4j.Logger;

public abstract class AbstractAdvancedTask {

	protected static final Logger taskLog = Logger.getLogger("taskLog");

	public Double getProgress() {
		return null;
	}
}
