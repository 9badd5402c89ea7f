/*
 * Stand-in for the platform's archived document with its version record.
 */
package com.talrarex.database.files;

public class ExtendedDocumentData {

	private final FileVersions fileVersions;

	public ExtendedDocumentData(FileVersions fileVersions) {
		this.fileVersions = fileVersions;
	}

	public FileVersions getFileVersions() {
		return fileVersions;
	}
}
