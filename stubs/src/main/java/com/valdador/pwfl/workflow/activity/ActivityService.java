/*
 * Stand-in for the platform's activity service (the platform's implementation is replaced by the
 * parts' ActivityServiceImpl, a bean of the Spring context).
 */
package com.valdador.pwfl.workflow.activity;

import com.valdador.pwfl.workflow.activity.exception.ActivityAlreadyCompletedException;
import com.valdador.pwfl.workflow.activity.exception.ActivityIsSuspendedException;
import com.valdador.pwfl.workflow.activity.exception.UserIsNotAssignedToActivityException;
import com.valdador.pwfl.workflow.activity.util.AcceptationDefinition;

import java.util.List;
import java.util.Map;

public interface ActivityService {

	/** The activity of the process, or null. */
	Activity getActivity(String processId, String activityId, String... joins);

	DelegatedActivity getActivityDelegation(String activityId, String delegatedUserName);

	void openActivity(String userName, String userPassword, String processId, String activityId)
			throws UserIsNotAssignedToActivityException, ActivityAlreadyCompletedException, ActivityIsSuspendedException;

	/** The process's variables with those the activity keeps over them. */
	Map<String, Object> getActivityContext(String processId, String activityId);

	void setActivityContext(String processId, String activityId, Map<String, Object> activityContext);

	void addActivityDelegation(DelegatedActivity delegatedActivity);

	/** The users the activity is assigned to. */
	List<String> getAssignments(String processId, String activityId);

	/** Closes the open activity with the button's action (the engine that would go on is not rebuilt). */
	void acceptActivity(AcceptationDefinition definition);

	String getActivityName(String processDefId, String activityDefId);

	void changeState(String processId, String activityId, ActivityState state);
}
