/*
 * Stand-in for the platform's log of scheduled tasks' runs: a file a run, <task>/<run>.log in the
 * directory of the setting scheduledtasks.log.dir (target/scheduled-task-logs when unset).
 */
package com.talrarex.util.scheduledTasks.logging;

import java.io.File;

public final class TaskMDCBasedAppender {

	private static final TaskMDCBasedAppender INSTANCE = new TaskMDCBasedAppender();

	private TaskMDCBasedAppender() {
	}

	public static TaskMDCBasedAppender getInstance() {
		return INSTANCE;
	}

	/** The run's log, or null when it has none. */
	public File getLogFile(long taskId, long historyId) {
		File log = new File(new File(System.getProperty("scheduledtasks.log.dir", "target/scheduled-task-logs"), String.valueOf(taskId)),
				historyId + ".log");
		return log.isFile() ? log : null;
	}
}
