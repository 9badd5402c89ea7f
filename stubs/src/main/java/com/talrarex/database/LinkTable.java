/*
 * Stand-in for the platform's document link set (a row of pm_links: its name and description).
 */
package com.talrarex.database;

public class LinkTable {

	private Long id;
	private String linkName;
	private String linkDescription;

	public LinkTable() {
	}

	public LinkTable(String linkName, String linkDescription) {
		this.linkName = linkName;
		this.linkDescription = linkDescription;
	}

	public String getLinkDescription() {
		return linkDescription;
	}

	public void setLinkDescription(String linkDescription) {
		this.linkDescription = linkDescription;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getLinkName() {
		return linkName;
	}

	public void setLinkName(String linkName) {
		this.linkName = linkName;
	}

	/** The ids of the document classes that the link set's indexes are joined to. */
	public java.util.List<String> getAllDocClassInLink() {
		return stubs.StandInDatabase.jdbc().queryForList("SELECT DISTINCT CAST(doc_class_id AS VARCHAR) FROM pm_link_connections WHERE link_id = ?"
				+ " ORDER BY 1", String.class, id);
	}
}
