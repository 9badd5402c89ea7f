/*
 * Stand-in for the platform's activity service. An activity's context is its process's variables
 * with those the activity keeps over them (pm_variables); opening an activity assigns it to the
 * user; accepting closes the open activity with the button's action (the engine that would go on
 * is not rebuilt).
 */
package com.valdador.pwfl.workflow.activity;

import com.valdador.pwfl.administration.user.User;
import com.valdador.pwfl.administration.user.UserContext;
import com.valdador.pwfl.workflow.activity.util.AcceptationDefinition;

import java.util.Map;

import stubs.StandInDatabase;
import stubs.Variables;

public class ActivityService {

	/** The activity of the process, or null; the joins are fetch hints, all kept here. */
	public Activity getActivity(String processId, String activityId, String... joins) {
		Activity activity = StandInDatabase.inSession(session -> session.get(ActivityEntity.class, activityId));
		return activity == null || !activity.getProcessId().equals(processId) ? null : activity;
	}

	public Map<String, Object> getActivityContext(String processId, String activityId) {
		Map<String, Object> context = Variables.read(processId, "");
		context.putAll(Variables.read(processId, activityId));
		return context;
	}

	public void setActivityContext(String processId, String activityId, Map<String, Object> context) {
		Variables.write(processId, activityId, context);
	}

	/** The user (the active user from now on) takes the open activity. */
	public void openActivity(String userName, String password, String processId, String activityId) {
		UserContext.activate(userName);
		if (StandInDatabase.jdbc().update("UPDATE pm_activities SET assignee = ? WHERE process_id = ? AND activity_id = ? AND state = 'open'",
				userName, processId, activityId) == 0) {
			throw new IllegalStateException("No open activity " + activityId + " in process " + processId);
		}
	}

	/**
	 * Closes the open activity as the active user, who must own it unless ownership is ignored; the
	 * acceptance's variables go to the process first.
	 */
	public void acceptActivity(AcceptationDefinition definition) {
		User user = UserContext.getUser();
		if (user == null || !user.getUserName().equals(definition.getUserName())) {
			throw new IllegalStateException("User " + definition.getUserName() + " is not the active user");
		}
		if (definition.getContextMap() != null) {
			Variables.write(definition.getProcessId(), "", definition.getContextMap());
		}
		int closed = StandInDatabase.jdbc().update("UPDATE pm_activities SET state = 'closed', accepted_action = ?, accepted_by = ?, last_state_time = CURRENT_TIMESTAMP"
				+ " WHERE process_id = ? AND activity_id = ? AND state = 'open' AND (? OR COALESCE(assignee, ?) = ?)",
				definition.getActionName(), definition.getUserName(), definition.getProcessId(), definition.getActivityId(),
				definition.isIgnoreOwnerShip(), definition.getUserName(), definition.getUserName());
		if (closed == 0) {
			throw new IllegalStateException("Activity " + definition.getActivityId() + " is not open for " + definition.getUserName());
		}
	}
}
