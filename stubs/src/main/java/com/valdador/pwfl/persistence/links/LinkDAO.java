/*
 * Stand-in for the platform's data access of document link sets (pm_links).
 */
package com.valdador.pwfl.persistence.links;

import com.talrarex.database.DBManagement;
import com.talrarex.database.LinkTable;

public final class LinkDAO {

	private LinkDAO() {
	}

	/** The link set, or null. */
	public static LinkTable getLink(String id) {
		return new DBManagement().getLink(id);
	}
}
