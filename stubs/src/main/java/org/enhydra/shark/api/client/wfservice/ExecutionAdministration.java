/*
 * Stand-in for the workflow engine's execution administration: a session of a user.
 */
package org.enhydra.shark.api.client.wfservice;

import com.talrarex.util.SharkFunctions;
import com.valdador.pwfl.administration.user.UserContext;

import org.enhydra.shark.Shark;
import org.enhydra.shark.api.SharkTransaction;
import org.enhydra.shark.api.client.wfmodel.WfActivity;
import org.enhydra.shark.api.client.wfmodel.WfAssignment;
import org.enhydra.shark.api.client.wfmodel.WfProcess;
import org.enhydra.shark.api.client.wfmodel.WfResource;

public class ExecutionAdministration {

	private String userName;

	/**
	 * The user's session: a user other than the engine's administrator (DEFAULT_ADMINISTRATOR_USERNAME)
	 * is the platform's active user from now on. The stand-in keeps no passwords.
	 */
	public void connect(SharkTransaction transaction, String userName, String password, String engineName, String scope) {
		this.userName = userName;
		if (!userName.equals(Shark.getInstance().getProperties().getProperty("DEFAULT_ADMINISTRATOR_USERNAME", "").replaceAll("[\"]", ""))) {
			UserContext.activate(userName);
		}
	}

	public void connect(String userName, String password, String engineName, String scope) {
		connect(null, userName, password, engineName, scope);
	}

	public WfProcess getProcess(String processId) {
		return new WfProcess(processId);
	}

	public WfProcess getProcess(SharkTransaction transaction, String processId) {
		return new WfProcess(processId);
	}

	public String getUserName() {
		return userName;
	}

	public void disconnect(SharkTransaction transaction) {
		userName = null;
	}

	public void disconnect() {
		disconnect(null);
	}

	public WfResource getResource(SharkTransaction transaction, String userName) {
		return new WfResource(userName);
	}

	/** The activity of the process; an activity the process does not have is an error. */
	public WfActivity getActivity(SharkTransaction transaction, String processId, String activityId) {
		return SharkFunctions.GetWfActivity(transaction, this, processId, activityId);
	}

	public WfActivity getActivity(String processId, String activityId) {
		return getActivity(null, processId, activityId);
	}

	/** The user's assignment to the activity of the process. */
	public WfAssignment getAssignment(String processId, String activityId, String userName) {
		return new WfAssignment(getActivity(null, processId, activityId), userName);
	}
}
