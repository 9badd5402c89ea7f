/*
 * Stand-in for the platform's manager of one activity in the workflow engine: accepting (closing)
 * it with a button's action, as the user, through the platform's activity service.
 */
package com.talrarex.enhydra.shark;

import com.talrarex.i18n.I18Nxpdl;
import com.valdador.pwfl.administration.user.UserContext;
import com.valdador.pwfl.util.ServiceFactory;
import com.valdador.pwfl.workflow.activity.util.AcceptationDefinition;

public class WfActivityManager {

	private final String activityId;
	private final String processId;
	private final String userName;
	private final String actionName;
	private boolean ignoreOwnership;

	/** The engine's administrator and password are the stand-in engine's, which needs none. */
	public WfActivityManager(String activityId, String processId, String adminUserName, String adminPassword, String userName,
			String actionName) {
		this.activityId = activityId;
		this.processId = processId;
		this.userName = userName;
		this.actionName = actionName;
	}

	/** Whether the user may accept an activity that is assigned to someone else. */
	public void setIgnoreOwnership(boolean ignoreOwnership) {
		this.ignoreOwnership = ignoreOwnership;
	}

	/** The translations of the definitions' names (the stand-in engine shows none). */
	public void setXpdl(I18Nxpdl xpdl) {
	}

	public void acceptActivity() {
		UserContext.activate(userName);
		AcceptationDefinition definition = new AcceptationDefinition(processId, activityId, userName, actionName);
		definition.setIgnoreOwnerShip(ignoreOwnership);
		ServiceFactory.getActivityService().acceptActivity(definition);
	}
}
