/*
 * Stand-in for the platform's access to the document link sets.
 */
package com.valdador.pwfl.persistence.links;

import com.talrarex.database.DBManagement;
import com.talrarex.database.LinkTable;

public final class LinkDAO {

	private LinkDAO() {
	}

	public static LinkTable getLink(String id) {
		return new DBManagement().getLink(id);
	}
}
