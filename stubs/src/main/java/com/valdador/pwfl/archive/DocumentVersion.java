/*
 * Stand-in for the platform's version of an archive document: its number and state (STATE_ACTIVE, or
 * STATE_EDIT while a user has taken it to change it).
 */
package com.valdador.pwfl.archive;

public class DocumentVersion {

	private final int version;
	private final String state;

	public DocumentVersion(int version, String state) {
		this.version = version;
		this.state = state;
	}

	public int getVersion() {
		return version;
	}

	public String getState() {
		return state;
	}
}
