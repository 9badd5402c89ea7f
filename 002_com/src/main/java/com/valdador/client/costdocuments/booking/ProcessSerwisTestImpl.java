/*
 * Stub ProcessService that keeps one context map. The one-argument setProcessContext stores the
 * map, and getProcessContext returns that same map for any process id. Every other method does
 * nothing or returns null, including the two-argument setProcessContext, which does not keep what
 * it receives.
 */
package com.valdador.client.costdocuments.booking;

import com.valdador.pwfl.workflow.activity.ActivityType;
import com.valdador.pwfl.workflow.assignment.WfParticipant;
import com.valdador.pwfl.workflow.process.ProcessDefinition;
import com.valdador.pwfl.workflow.process.ProcessIndex;
import com.valdador.pwfl.workflow.process.ProcessService;
import com.valdador.pwfl.workflow.process.ProcessType;
import com.valdador.pwfl.workflow.process.util.CreateProcessResult;
import com.valdador.pwfl.workflow.process.util.ProcessBuilderDefinition;

import java.util.List;
import java.util.Map;

public class ProcessSerwisTestImpl implements ProcessService {
    
    /**
     * Stays null until the one-argument setter runs, so getProcessContext returns null before that
     * call.
     */
    private Map<String, Object> processContext = null;

    public void setProcessContext(Map<String, Object> processContext) {
        this.processContext = processContext;
    }
    
    /**
     * Returns null for any id, so callers get no Process from this stub.
     */
    public com.valdador.pwfl.workflow.process.Process getProcess(String processId, String... joins) {
        return null;    
    }

    @Override
    public Map<String, Object> getProcessContext(String processId) {
        // The processId is ignored. The stored reference itself is returned, so changes made
        // through it are seen by later callers.
        return processContext;
    }

    /**
     * contextMap is not stored, so a write through this method is never seen by getProcessContext.
     */
    @Override
    public void setProcessContext(String processId, Map<String, Object> contextMap) {
        
    }    
    
    @Override
    public void deleteProcess(String processId) {
        
    }
    

    @Override
    public ProcessDefinition getProcessDefinition(String processDefId) {
        return null;
    }

    @Override
    public List<ProcessType> getAllProcessTypes(boolean allVersions) {
        return null;
    }

    @Override
    public List<ProcessType> getProcessTypesForUser(String userName) {
        return null;
    }

    public List<ActivityType> getActivityTypes(String processDefId) {
        return null;
    }

    @Override
    public List<WfParticipant> getParticipantsFromProcess(String processDefId) {
        return null;
    }

    @Override
    public Map<String, List<ActivityType>> getRoleActivityMap(String processDefId) {
            return null;
    }

    public String createProcess(ProcessBuilderDefinition pbd) {
        return null;
    }

    @Override
    public CreateProcessResult createProcessWithResult(ProcessBuilderDefinition pbd) {
        return null;
    }

    public List<ProcessIndex> getProcessIndexes(String processDefId) {
        return null;
    }

    @Override
    public void deleteProcesses(List<String> processIds) {

    }

    public void startProcess(String processId) {

    }
}
