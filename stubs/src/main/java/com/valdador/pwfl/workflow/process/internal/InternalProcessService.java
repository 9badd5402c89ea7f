/*
 * Stand-in for the platform's internal process service.
 */
package com.valdador.pwfl.workflow.process.internal;

import java.util.LinkedHashSet;
import java.util.Set;

import org.springframework.stereotype.Service;

import stubs.StandInDatabase;

@Service
public class InternalProcessService {

	/** The process and the processes it started, at any depth. */
	public Set<String> getProcessAndSubProcessIds(String processId) {
		Set<String> ids = new LinkedHashSet<>();
		ids.add(processId);
		for (String sub : StandInDatabase.jdbc().queryForList("SELECT process_id FROM pm_processes WHERE parent_process_id = ?", String.class, processId)) {
			ids.addAll(getProcessAndSubProcessIds(sub));
		}
		return ids;
	}
}
