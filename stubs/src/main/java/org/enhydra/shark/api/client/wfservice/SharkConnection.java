/*
 * Stand-in for a user's connection to the workflow engine: it creates processes of the loaded
 * definitions (not started) as that user.
 */
package org.enhydra.shark.api.client.wfservice;

import com.valdador.pwfl.util.ServiceFactory;
import com.valdador.pwfl.workflow.process.util.ProcessBuilderDefinition;

import org.enhydra.shark.api.SharkTransaction;
import org.enhydra.shark.api.client.wfmodel.WfProcess;

public class SharkConnection {

	private String userName;

	public void connect(String userName, String password, String engineName, String scope) {
		this.userName = userName;
	}

	/**
	 * This stub ignores the transaction and connects just as the overload without one does, while
	 * the engine's own method works within the given transaction.
	 */
	public void connect(SharkTransaction transaction, String userName, String password, String engineName, String scope) {
		connect(userName, password, engineName, scope);
	}

	public void disconnect() {
		userName = null;
	}

	public void disconnect(SharkTransaction transaction) {
		disconnect();
	}

	public WfProcess createProcess(String packageId, String processDefinitionId) {
		if (userName == null) {
			throw new IllegalStateException("Not connected");
		}
		ProcessBuilderDefinition definition = new ProcessBuilderDefinition();
		definition.setPackageId(packageId);
		definition.setProcessDefId(processDefinitionId);
		definition.setCreator(userName);
		return new WfProcess(ServiceFactory.getProcessService().createProcess(definition));
	}

	public WfProcess createProcess(SharkTransaction transaction, String packageId, String processDefinitionId) {
		return createProcess(packageId, processDefinitionId);
	}
}
