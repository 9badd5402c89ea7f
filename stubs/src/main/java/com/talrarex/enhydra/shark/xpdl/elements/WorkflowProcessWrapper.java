/*
 * Stand-in for the platform's wrapper of a process definition.
 */
package com.talrarex.enhydra.shark.xpdl.elements;

import org.enhydra.shark.xpdl.elements.Activity;
import org.enhydra.shark.xpdl.elements.WorkflowProcess;

public class WorkflowProcessWrapper {

	private final WorkflowProcess process;

	public WorkflowProcessWrapper(WorkflowProcess process) {
		this.process = process;
	}

	public Activity getActivity(String activityDefinitionId) {
		return process.getActivity(activityDefinitionId);
	}
}
