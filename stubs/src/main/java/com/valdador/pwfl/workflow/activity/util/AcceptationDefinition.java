/*
 * Stand-in for the platform's request to accept (close) an activity with one of its buttons.
 */
package com.valdador.pwfl.workflow.activity.util;

import java.util.Map;

public class AcceptationDefinition {

	private final String processId;
	private final String activityId;
	private final String userName;
	private final String actionName;
	private boolean ignoreOwnerShip;
	private Map<String, Object> contextMap;

	public AcceptationDefinition(String processId, String activityId, String userName, String actionName) {
		this.processId = processId;
		this.activityId = activityId;
		this.userName = userName;
		this.actionName = actionName;
	}

	public AcceptationDefinition(String processId, String activityId, String userName, String actionName, Map<String, Object> contextMap) {
		this(processId, activityId, userName, actionName);
		this.contextMap = contextMap;
	}

	public String getProcessId() {
		return processId;
	}

	public String getActivityId() {
		return activityId;
	}

	public String getUserName() {
		return userName;
	}

	public String getActionName() {
		return actionName;
	}

	public boolean isIgnoreOwnerShip() {
		return ignoreOwnerShip;
	}

	public void setIgnoreOwnerShip(boolean ignoreOwnerShip) {
		this.ignoreOwnerShip = ignoreOwnerShip;
	}

	/** Variables that the acceptance sets in the process. */
	public Map<String, Object> getContextMap() {
		return contextMap;
	}

	public void setContextMap(Map<String, Object> contextMap) {
		this.contextMap = contextMap;
	}
}
