/*
 * Stand-in for the platform's document class of the archive (pm_document_classes). The stand-in
 * archive has no full-text index, so no class asks for one.
 */
package com.talrarex.database;

public class DocClassTable {

	private final Long id;

	public DocClassTable(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public String getDocClassName() {
		return stubs.StandInDatabase.jdbc().queryForObject("SELECT name FROM pm_document_classes WHERE id = ?", String.class, id);
	}

	public String getDocClassIndex() {
		return "false";
	}

	public String getDocClassIndexPath() {
		return null;
	}
}
