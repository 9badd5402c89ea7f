/*
 * Stand-in for the platform's archive document: here one file (a document's id is its file's).
 */
package com.valdador.pwfl.archive;

public class WfDocument {

	private final WfFile file;

	public WfDocument(WfFile file) {
		this.file = file;
	}

	public long getId() {
		return file.getId();
	}

	public WfFile getFile() {
		return file;
	}

	public long getDocumentClassId() {
		return file.getDocumentClass().getId();
	}

	@Override
	public String toString() {
		return "document " + getId() + " of class " + getDocumentClassId();
	}
}
