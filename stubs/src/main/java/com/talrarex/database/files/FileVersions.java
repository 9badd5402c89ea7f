/*
 * Stand-in for the platform's version record of an archived file (pm_file_versions): the file, the
 * newest and the previous version of its document, its version number and document.
 */
package com.talrarex.database.files;

public class FileVersions {

	private final Long fileid;
	private final Long newest_fileid;
	private final Long parent_fileid;
	private final Long version;
	private final long documentId;

	public FileVersions(Long fileid, Long newest_fileid, Long parent_fileid, Long version, long documentId) {
		this.fileid = fileid;
		this.newest_fileid = newest_fileid;
		this.parent_fileid = parent_fileid;
		this.version = version;
		this.documentId = documentId;
	}

	public Long getFileid() {
		return fileid;
	}

	public Long getNewest_fileid() {
		return newest_fileid;
	}

	public Long getParent_fileid() {
		return parent_fileid;
	}

	public Long getVersion() {
		return version;
	}

	public long getDocumentId() {
		return documentId;
	}
}
