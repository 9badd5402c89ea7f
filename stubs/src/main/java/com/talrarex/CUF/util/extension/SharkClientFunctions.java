/*
 * Stand-in for the platform plug-in's helpers on the workflow engine's client objects.
 */
package com.talrarex.CUF.util.extension;

import com.valdador.pwfl.util.FinderFactory;
import com.valdador.pwfl.workflow.activity.Activity;

import org.enhydra.shark.api.SharkTransaction;
import org.enhydra.shark.api.client.wfmodel.WfActivity;

public final class SharkClientFunctions {

	private SharkClientFunctions() {
	}

	/** The process's activity created last before the given one, or null. */
	public static WfActivity getPreviousActivity(SharkTransaction transaction, String processId, String activityId) {
		Activity previous = FinderFactory.getActivityFinder().findPreviousActivity(processId, activityId);
		return previous == null ? null : new WfActivity(processId, previous.getActivityId());
	}
}
