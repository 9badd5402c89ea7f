/*
 * Stand-in for the platform's index of a document class (pm_document_class_indexes).
 */
package com.talrarex.database;

/**
 * Keeps an index's fields in memory: class id, type and start value are fixed at construction,
 * while id and order id stay null until set.
 */
public class IndexTable {

	private Long id;
	private final Long docClassId;
	private String indexName;
	private String indexDescription;
	private final String indexType;
	private final String indexStartValue;
	private Long indexOrderId;
	private String indexDefaultValue;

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

	public void setIndexName(String indexName) {
		this.indexName = indexName;
	}

	public void setIndexDescription(String indexDescription) {
		this.indexDescription = indexDescription;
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

	/** The value that a document class's action gives the index (not stored with the index). */
	public String getIndexDefaultValue() {
		return indexDefaultValue;
	}

	public void setIndexDefaultValue(String indexDefaultValue) {
		this.indexDefaultValue = indexDefaultValue;
	}

	public Long getIndexOrderId() {
		return indexOrderId;
	}

	public void setIndexOrderId(Long indexOrderId) {
		this.indexOrderId = indexOrderId;
	}
}
