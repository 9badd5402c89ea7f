/*
 * Stand-in for the platform's progress (0 to 1) of a running scheduled task.
 */
package com.valdador.pwfl.administration.scheduledtask.context;

public class ProgressHolder {

	private double progress;

	public double getProgress() {
		return progress;
	}

	public void setProgress(double progress) {
		this.progress = progress;
	}
}
