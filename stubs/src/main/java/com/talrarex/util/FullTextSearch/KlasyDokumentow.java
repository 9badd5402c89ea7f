/*
 * Stand-in for the full-text search's document class, as its search page lists those it indexes.
 */
package com.talrarex.util.FullTextSearch;

public class KlasyDokumentow {

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
