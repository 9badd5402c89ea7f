/*
 * Stand-in for the platform's index of a document link set (a row of pm_link_indexes).
 */
package com.talrarex.database;

public class LinkIndexTable {

	private final Long id;
	private String indexName;
	private String indexDescription;

	public LinkIndexTable(Long id, String indexName, String indexDescription) {
		this.id = id;
		this.indexName = indexName;
		this.indexDescription = indexDescription;
	}

	public Long getId() {
		return id;
	}

	public String getIndexName() {
		return indexName;
	}

	public void setIndexName(String indexName) {
		this.indexName = indexName;
	}

	public String getIndexDescription() {
		return indexDescription;
	}

	public void setIndexDescription(String indexDescription) {
		this.indexDescription = indexDescription;
	}
}
