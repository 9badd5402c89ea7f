/*
 * Stand-in for the platform's flag that a running scheduled task was cancelled.
 */
package com.valdador.pwfl.administration.scheduledtask.context;

public class CancelationHandler {

	private volatile boolean canceled;

	public boolean isCanceled() {
		return canceled;
	}

	public void cancel() {
		canceled = true;
	}
}
