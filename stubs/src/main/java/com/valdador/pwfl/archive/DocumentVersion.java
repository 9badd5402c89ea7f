/*
 * Stand-in for the platform's version of an archive document.
 */
package com.valdador.pwfl.archive;

public class DocumentVersion {

	private final int version;

	public DocumentVersion(int version) {
		this.version = version;
	}

	public int getVersion() {
		return version;
	}
}
