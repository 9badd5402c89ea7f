/*
 * Stand-in for the process definitions of a package.
 */
package org.enhydra.shark.xpdl.elements;

import java.util.ArrayList;
import java.util.List;

public class WorkflowProcesses {

	private final List<WorkflowProcess> processes;

	WorkflowProcesses(List<WorkflowProcess> processes) {
		this.processes = processes;
	}

	public ArrayList<WorkflowProcess> toElements() {
		return new ArrayList<>(processes);
	}
}
