/*
 * Stand-in for the workflow engine's execution administration: a session of a user.
 */
package org.enhydra.shark.api.client.wfservice;

import org.enhydra.shark.api.SharkTransaction;

public class ExecutionAdministration {

	private String userName;

	public void connect(SharkTransaction transaction, String userName, String password, String engineName, String scope) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}
}
