/*
 * Stand-in for the platform's value of one index of a document (the index's id).
 */
package com.valdador.pwfl.archive;

public class IndexInfo {

	private final Long id;
	private Object value;

	public IndexInfo(Long id, Object value) {
		this.id = id;
		this.value = value;
	}

	public Long getId() {
		return id;
	}

	/** The name of the index (pm_document_class_indexes). */
	public String getName() {
		return stubs.StandInDatabase.jdbc().queryForObject("SELECT name FROM pm_document_class_indexes WHERE id = ?", String.class, id);
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
