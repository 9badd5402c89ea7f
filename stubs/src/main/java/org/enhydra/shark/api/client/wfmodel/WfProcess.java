/*
 * Stand-in for the workflow engine's process object (a row of pm_processes).
 */
package org.enhydra.shark.api.client.wfmodel;

import com.valdador.pwfl.util.ServiceFactory;

import java.util.Map;

import org.enhydra.shark.api.SharkTransaction;

public class WfProcess {

	private final String processId;

	public WfProcess(String processId) {
		this.processId = processId;
	}

	public String key(SharkTransaction transaction) {
		return processId;
	}

	public Map<String, Object> process_context(SharkTransaction transaction) {
		return ServiceFactory.getProcessService().getProcessContext(processId);
	}
}
