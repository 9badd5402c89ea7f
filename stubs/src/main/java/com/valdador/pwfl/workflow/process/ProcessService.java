/*
 * Stand-in for the platform's process service (stubs.StandInProcessService is the one that
 * ServiceFactory hands out). The program implements it too (ProcessSerwisTestImpl), so the members
 * that only it overrides are default methods.
 */
package com.valdador.pwfl.workflow.process;

import com.valdador.pwfl.workflow.activity.ActivityType;
import com.valdador.pwfl.workflow.assignment.WfParticipant;
import com.valdador.pwfl.workflow.process.util.CreateProcessResult;
import com.valdador.pwfl.workflow.process.util.ProcessBuilderDefinition;

import java.util.List;
import java.util.Map;

public interface ProcessService {

	Process getProcess(String processId, String... joins);

	Map<String, Object> getProcessContext(String processId);

	void setProcessContext(String processId, Map<String, Object> context);

	ProcessDefinition getProcessDefinition(String processDefinitionId);

	List<ActivityType> getActivityTypes(String processDefinitionId);

	String createProcess(ProcessBuilderDefinition definition);

	List<ProcessIndex> getProcessIndexes(String processDefId);

	void startProcess(String processId);

	default void deleteProcess(String processId) {
		throw new UnsupportedOperationException("Not in the stand-in process service");
	}

	default List<ProcessType> getAllProcessTypes(boolean allVersions) {
		throw new UnsupportedOperationException("Not in the stand-in process service");
	}

	default List<ProcessType> getProcessTypesForUser(String userName) {
		throw new UnsupportedOperationException("Not in the stand-in process service");
	}

	default List<WfParticipant> getParticipantsFromProcess(String processDefId) {
		throw new UnsupportedOperationException("Not in the stand-in process service");
	}

	default Map<String, List<ActivityType>> getRoleActivityMap(String processDefId) {
		throw new UnsupportedOperationException("Not in the stand-in process service");
	}

	default CreateProcessResult createProcessWithResult(ProcessBuilderDefinition pbd) {
		throw new UnsupportedOperationException("Not in the stand-in process service");
	}

	default void deleteProcesses(List<String> processIds) {
		throw new UnsupportedOperationException("Not in the stand-in process service");
	}
}
