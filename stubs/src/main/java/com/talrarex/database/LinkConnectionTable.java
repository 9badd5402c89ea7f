/*
 * Stand-in for the platform's connection of a link set's index to an index of a document class (a
 * row of pm_link_connections), with the names that the action gives it for the view.
 */
package com.talrarex.database;

public class LinkConnectionTable {

	private final Long linkId;
	private final Long linkIndexId;
	private final Long docClassId;
	private final Long indexId;
	private String docClassName;
	private String indexName;
	private String linkIndexName;

	public LinkConnectionTable(Long linkId, Long linkIndexId, Long docClassId, Long indexId) {
		this.linkId = linkId;
		this.linkIndexId = linkIndexId;
		this.docClassId = docClassId;
		this.indexId = indexId;
	}

	public Long getLinkId() {
		return linkId;
	}

	public Long getLinkIndexId() {
		return linkIndexId;
	}

	public Long getDocClassId() {
		return docClassId;
	}

	public Long getIndexId() {
		return indexId;
	}

	public String getDocClassName() {
		return docClassName;
	}

	public void setDocClassName(String docClassName) {
		this.docClassName = docClassName;
	}

	public String getIndexName() {
		return indexName;
	}

	public void setIndexName(String indexName) {
		this.indexName = indexName;
	}

	public String getLinkIndexName() {
		return linkIndexName;
	}

	public void setLinkIndexName(String linkIndexName) {
		this.linkIndexName = linkIndexName;
	}
}
