/*
 * Stand-in for the PZ module plug-in's information on a save: its process and activity.
 */
package com.valdador.plugin.pzmodule.api.info;

public class SaveInfo {

	private final String processId;
	private final String activityId;

	public SaveInfo(String processId, String activityId) {
		this.processId = processId;
		this.activityId = activityId;
	}

	public String getProcessId() {
		return processId;
	}

	public String getActivityId() {
		return activityId;
	}
}
