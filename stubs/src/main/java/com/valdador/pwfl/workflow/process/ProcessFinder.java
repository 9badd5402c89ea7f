/*
 * Stand-in for the platform's process finder: the program's own ProcessFinderImpl (bean
 * "processFinder") implements it, finding processes by the index table of their definition
 * (pm_idx_<definition>: the stand-in database's view of its processes' variables, where no part
 * ships the table).
 */
package com.valdador.pwfl.workflow.process;

import com.valdador.pwfl.workflow.process.search.IndexFilter;

import java.util.List;
import java.util.Map;

public interface ProcessFinder {

	/** The processes of the definition. */
	List<Process> findByProcessDefinitionId(String processDefinitionId);

	/** The processes of the definition whose indexes have these values. */
	List<Process> findByIndexes(String processDefId, Map<String, Object> indexes, String... joins);

	List<Process> findByIndexes(String processDefId, List<IndexFilter> indexFilters, String... joins);

	List<String> findProcessIdsByIndexes(String processDefId, Map<String, Object> indexes);
}
