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

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
