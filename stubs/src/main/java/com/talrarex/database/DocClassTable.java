/*
 * Stand-in for the platform's document class of the archive (pm_document_classes). The stand-in
 * archive has no full-text index, so no class asks for one.
 */
package com.talrarex.database;

public class DocClassTable {

	private final Long id;
	private Long docClassDirectoryId;
	private String docClassDirectoryName;
	private String docClassName;
	private String docClassDescription;

	public DocClassTable(Long id) {
		this.id = id;
	}

	public DocClassTable(Long id, Long docClassDirectoryId) {
		this.id = id;
		this.docClassDirectoryId = docClassDirectoryId;
	}

	public Long getDocClassDirectoryId() {
		return docClassDirectoryId;
	}

	public String getDocClassDirectoryName() {
		return docClassDirectoryName;
	}

	public void setDocClassDirectoryName(String docClassDirectoryName) {
		this.docClassDirectoryName = docClassDirectoryName;
	}

	public Long getId() {
		return id;
	}

	/** The name set, else the class's name. */
	public String getDocClassName() {
		return docClassName != null ? docClassName : stubs.StandInDatabase.jdbc().queryForObject("SELECT name FROM pm_document_classes WHERE id = ?", String.class, id);
	}

	public void setDocClassName(String docClassName) {
		this.docClassName = docClassName;
	}

	/** The description given to it, else the class's. */
	public String getDocClassDescription() {
		return docClassDescription != null ? docClassDescription
				: stubs.StandInDatabase.jdbc().queryForObject("SELECT description FROM pm_document_classes WHERE id = ?", String.class, id);
	}

	public void setDocClassDescription(String docClassDescription) {
		this.docClassDescription = docClassDescription;
	}

	public String getDocClassIndex() {
		return "false";
	}

	public String getDocClassIndexPath() {
		return null;
	}
}
