/*
 * Stand-in for the workflow engine's process object (a row of pm_processes): its context is its
 * definition's variables (null until set) with the values the process keeps.
 */
package org.enhydra.shark.api.client.wfmodel;

import com.talrarex.util.SharkFunctions;
import com.valdador.pwfl.util.ServiceFactory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.enhydra.shark.api.SharkTransaction;

import stubs.StandInDatabase;

public class WfProcess {

	private final String processId;

	public WfProcess(String processId) {
		this.processId = processId;
	}

	public String key(SharkTransaction transaction) {
		return processId;
	}

	/** The process's name (pm_processes.name), or null for no process. */
	public String name(SharkTransaction transaction) {
		return StandInDatabase.jdbc().queryForList("SELECT name FROM pm_processes WHERE process_id = ?", String.class, processId).stream()
				.findFirst().orElse(null);
	}

	public Map<String, Object> process_context(SharkTransaction transaction) {
		return ServiceFactory.getProcessService().getProcessContext(processId);
	}

	public Map<String, Object> process_context() {
		Map<String, Object> context = new LinkedHashMap<>();
		SharkFunctions.getWorkflowProcessById(processId).getAllVariables().keySet().forEach(name -> context.put(name, null));
		context.putAll(process_context(null));
		return context;
	}

	public void set_process_context(Map<String, Object> context) {
		ServiceFactory.getProcessService().setProcessContext(processId, context);
	}

	public void start() {
		ServiceFactory.getProcessService().startProcess(processId);
	}

	public WfProcessMgr manager() {
		String definition = SharkFunctions.getProcessDefId(processId);
		return new WfProcessMgr(com.talrarex.util.XpdlPackageManager.getInstance().getPackageIdByProcessDefinitionId(definition), definition);
	}
}
