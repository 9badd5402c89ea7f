/*
 * Stand-in for the platform's document link set (a row of pm_links) and the document classes it
 * joins (pm_link_docclasses).
 */
package com.talrarex.database;

import java.util.List;

import stubs.StandInDatabase;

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

	/** The ids of the document classes the set joins. */
	public List<String> getAllDocClassInLink() {
		return StandInDatabase.jdbc().queryForList("SELECT CAST(docclass_id AS VARCHAR) FROM pm_link_docclasses WHERE link_id = ? ORDER BY docclass_id",
				String.class, id);
	}
}
