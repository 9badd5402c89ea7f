/*
 * Stand-in for the platform's process finder.
 */
package com.valdador.pwfl.workflow.process;

import com.valdador.pwfl.workflow.process.search.IndexFilter;

import java.util.List;
import java.util.Map;

import stubs.StandInDatabase;
import stubs.Variables;

public class ProcessFinder {

	/** The processes of the definition, by their ids. */
	public List<Process> findByProcessDefinitionId(String processDefinitionId) {
		return StandInDatabase.inSession(session -> session
				.createQuery("FROM Process WHERE processDefinitionId = :definition ORDER BY processId", Process.class)
				.setParameter("definition", processDefinitionId).list());
	}

	/** The processes of the definition whose variables (the process's indexes) have these values. */
	public List<Process> findByIndexes(String processDefinitionId, Map<String, Object> indexes, String[] joins) {
		return findByProcessDefinitionId(processDefinitionId).stream()
				.filter(process -> Variables.read(process.getProcessId(), "").entrySet().containsAll(indexes.entrySet())).toList();
	}

	/** The ids of the processes that findByIndexes finds. */
	public List<String> findProcessIdsByIndexes(String processDefinitionId, Map<String, Object> indexes) {
		return findByIndexes(processDefinitionId, indexes, new String[0]).stream().map(Process::getProcessId).toList();
	}

	/** The processes of the definition that every filter matches. */
	public List<Process> findByIndexes(String processDefinitionId, List<IndexFilter> filters) {
		return findByProcessDefinitionId(processDefinitionId).stream()
				.filter(process -> filters.stream().allMatch(filter -> filter.matches(process))).toList();
	}
}
