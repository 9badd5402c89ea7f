/*
 * Stand-in for the platform's acceptor of activities: closes the open activity with the button's
 * action, as the active user, who must own it unless ownership is ignored; the acceptance's
 * variables go to the process first.
 */
package com.valdador.pwfl.workflow.activity;

import com.valdador.pwfl.administration.user.User;
import com.valdador.pwfl.administration.user.UserContext;
import com.valdador.pwfl.workflow.activity.util.AcceptationDefinition;

import stubs.StandInDatabase;
import stubs.Variables;

public class ActivityAcceptor {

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
