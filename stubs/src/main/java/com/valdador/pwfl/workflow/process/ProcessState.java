/*
 * Stand-in for the platform's process states, kept by the workflow engine as its state names.
 * ABORTED is the platform's name of the aborted state (005 compares with it): a process aborted
 * by the engine is in it; CLOSED_ABORTED names the same engine state.
 */
package com.valdador.pwfl.workflow.process;

public enum ProcessState {
	OPEN_RUNNING("open.running"),
	OPEN_NOT_RUNNING_NOT_STARTED("open.not_running.not_started"),
	OPEN_NOT_RUNNING_SUSPENDED("open.not_running.suspended"),
	CLOSED_COMPLETED("closed.completed"),
	CLOSED_TERMINATED("closed.terminated"),
	ABORTED("closed.aborted"),
	CLOSED_ABORTED("closed.aborted");

	private final String sharkState;

	ProcessState(String sharkState) {
		this.sharkState = sharkState;
	}

	public static boolean isOpen(ProcessState state) {
		return state.sharkState.startsWith("open.");
	}

	/** The state of the engine's state name. */
	public static ProcessState of(String sharkState) {
		for (ProcessState state : values()) {
			if (state.sharkState.equals(sharkState)) {
				return state;
			}
		}
		throw new IllegalArgumentException("Unknown process state " + sharkState);
	}
}
