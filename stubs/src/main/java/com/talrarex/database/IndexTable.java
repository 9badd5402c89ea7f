/*
 * Stand-in for the platform's index of a document class (pm_document_class_indexes).
 */
package com.talrarex.database;

public class IndexTable {

	private Long id;
	private final Long docClassId;
	private final String indexName;
	private final String indexDescription;
	private final String indexType;
	private final String indexStartValue;
	private Long indexOrderId;

	public IndexTable(Long docClassId, String indexName, String indexDescription, String indexType, String indexStartValue) {
		this.docClassId = docClassId;
		this.indexName = indexName;
		this.indexDescription = indexDescription;
		this.indexType = indexType;
		this.indexStartValue = indexStartValue;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getDocClassId() {
		return docClassId;
	}

	public String getIndexName() {
		return indexName;
	}

	public String getIndexDescription() {
		return indexDescription;
	}

	public String getIndexType() {
		return indexType;
	}

	public String getIndexStartValue() {
		return indexStartValue;
	}

	public Long getIndexOrderId() {
		return indexOrderId;
	}

	public void setIndexOrderId(Long indexOrderId) {
		this.indexOrderId = indexOrderId;
	}
}
