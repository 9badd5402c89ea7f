/*
 * Stand-in for the platform's base of advanced (scheduled) tasks: the task log.
 */
package com.talrarex.util.scheduledTasks;

import org.apache.log4j.Logger;

public abstract class AbstractAdvancedTask {

	protected static final Logger taskLog = Logger.getLogger("taskLog");
}
