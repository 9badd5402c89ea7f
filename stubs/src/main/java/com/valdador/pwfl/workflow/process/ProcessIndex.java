/*
 * Stand-in for the platform's process index: a column of the definition's index table.
 */
package com.valdador.pwfl.workflow.process;

public class ProcessIndex {

	private final String id;
	private IndexType type;

	public ProcessIndex(String id, IndexType type) {
		this.id = id;
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return id;
	}

	public IndexType getType() {
		return type;
	}

	public void setType(IndexType type) {
		this.type = type;
	}
}
