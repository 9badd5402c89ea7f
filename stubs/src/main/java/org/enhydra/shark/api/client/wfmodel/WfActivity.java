/*
 * Stand-in for the workflow engine's activity object (a row of pm_activities): its context is its
 * activity's variables and its own id (ActivityId).
 */
package org.enhydra.shark.api.client.wfmodel;

import com.valdador.pwfl.util.ServiceFactory;

import java.util.Map;

import org.enhydra.shark.api.SharkTransaction;

import stubs.StandInDatabase;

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

	public Map<String, Object> process_context(SharkTransaction transaction) {
		Map<String, Object> context = ServiceFactory.getActivityService().getActivityContext(processId, activityId);
		context.put("ActivityId", activityId);
		return context;
	}

	/** Closes the open activity without an action. */
	public void abort(SharkTransaction transaction) {
		if (StandInDatabase.jdbc().update("UPDATE pm_activities SET state = 'closed' WHERE activity_id = ? AND state = 'open'", activityId) == 0) {
			throw new IllegalStateException("Activity " + activityId + " is not open");
		}
	}
}
