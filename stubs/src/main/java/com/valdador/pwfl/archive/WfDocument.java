/*
 * Stand-in for the platform's archive document: here one file (a document's id and version are its
 * file's); a new document has none yet.
 */
package com.valdador.pwfl.archive;

public class WfDocument {

	private final WfFile file;

	public WfDocument() {
		this(null);
	}

	public WfDocument(WfFile file) {
		this.file = file;
	}

	public Long getId() {
		return file == null ? null : file.getId();
	}

	public WfFile getFile() {
		return file;
	}

	public long getDocumentClassId() {
		return file.getDocumentClass().getId();
	}

	public DocumentVersion getVersion() {
		return new DocumentVersion(file == null ? 0 : file.getVersion());
	}

	@Override
	public String toString() {
		return "document " + getId() + " of class " + getDocumentClassId();
	}
}
