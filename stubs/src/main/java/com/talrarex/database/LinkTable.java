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
}
