/*
 * Stand-in for the platform's states of a process.
 */
package com.valdador.pwfl.workflow.process;

public enum ProcessState {
	RUNNING, COMPLETED, ABORTED
}
