/*
 * Stand-in for the workflow engine's activity object (a row of pm_activities): its context is its
 * process's variables with those the activity keeps over them (pm_variables) and its own id
 * (ActivityId); its state by the engine's names.
 */
package org.enhydra.shark.api.client.wfmodel;

import java.util.Map;

import org.enhydra.shark.api.SharkTransaction;

import stubs.StandInDatabase;
import stubs.Variables;

public class WfActivity {

	private final String processId;
	private final String activityId;

	public WfActivity(String processId, String activityId) {
		this.processId = processId;
		this.activityId = activityId;
	}

	public String key(SharkTransaction transaction) {
		return activityId;
	}

	public WfProcess container(SharkTransaction transaction) {
		return new WfProcess(processId);
	}

	public WfProcess container() {
		return container(null);
	}

	/** When the activity's state last changed. */
	public java.util.Date last_state_time(SharkTransaction transaction) {
		return StandInDatabase.jdbc().queryForObject("SELECT last_state_time FROM pm_activities WHERE activity_id = ?", java.sql.Timestamp.class,
				activityId);
	}

	/** The process's variables with those the activity keeps over them. */
	public Map<String, Object> process_context() {
		return process_context(null);
	}

	public Map<String, Object> process_context(SharkTransaction transaction) {
		Map<String, Object> context = Variables.read(processId, "");
		context.putAll(Variables.read(processId, activityId));
		context.put("ActivityId", activityId);
		return context;
	}

	public void set_process_context(SharkTransaction transaction, Map<String, Object> context) {
		Variables.write(processId, activityId, context);
	}

	/** The engine's name of the activity's state (the stand-in keeps open, closed or suspended). */
	public String state(SharkTransaction transaction) {
		String state = StandInDatabase.jdbc().queryForObject("SELECT state FROM pm_activities WHERE activity_id = ?", String.class, activityId);
		return state.equals("open") ? "open.running" : state.equals("suspended") ? "open.not_running.suspended" : "closed.completed";
	}

	public void change_state(SharkTransaction transaction, String state) {
		String stored = state.startsWith("open.not_running.suspended") ? "suspended" : state.startsWith("open.") ? "open" : "closed";
		StandInDatabase.jdbc().update("UPDATE pm_activities SET state = ?, last_state_time = CURRENT_TIMESTAMP WHERE activity_id = ?", stored,
				activityId);
	}

	/** Closes the open activity without an action. */
	public void abort(SharkTransaction transaction) {
		if (StandInDatabase.jdbc().update("UPDATE pm_activities SET state = 'closed' WHERE activity_id = ? AND state = 'open'", activityId) == 0) {
			throw new IllegalStateException("Activity " + activityId + " is not open");
		}
	}
}
