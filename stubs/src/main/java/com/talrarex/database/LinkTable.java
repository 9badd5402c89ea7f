/*
 * Stand-in for the platform's document link set (a row of pm_links).
 */
package com.talrarex.database;

public class LinkTable {

	private Long id;
	private String linkName;

	public LinkTable() {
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
