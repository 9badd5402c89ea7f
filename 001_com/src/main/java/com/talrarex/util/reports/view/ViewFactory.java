/*
 * Turns a string that is either a stored view id or raw SQL into a View. A numeric string is
 * looked up as a saved user search view and becomes an _SQLView when its source is SQLQuery,
 * ignoring case, and a _SearchView otherwise. Non-numeric, non-empty text becomes an unsaved
 * _SQLView with id -1.
 */
package com.talrarex.util.reports.view;

import com.talrarex.database.DBManagement;
import com.talrarex.database.UserSearchViewTable;

import java.sql.SQLException;

public class ViewFactory {

	public View make(String user, String viewInfo) throws SQLException {
		try {
			long viewId = Long.parseLong(viewInfo);
			DBManagement dbm = new DBManagement();
			UserSearchViewTable usvt = dbm.getUserSearchView(viewInfo);
			if (usvt.getSource().compareToIgnoreCase("SQLQuery") == 0) {
				String sql = usvt.getValues();
				return new _SQLView(sql, user, viewId);
			} else {
				return new _SearchView(viewId, user);
			}
		} catch (Exception e) {
			// Any failure for a numeric id, including a failing view constructor, is rethrown as
			// SQLException and never falls back to treating the id as SQL text.
			if (isViewId(viewInfo)) {
				if (e instanceof SQLException) {
					throw (SQLException) e;
				}
				throw new SQLException(e.getMessage(), e);
			}
			// Long.parseLong(null) fails too, so a null string reaches this check and gets the
			// same error as an empty one.
			if (viewInfo == null || viewInfo.equals("")) {
				throw new SQLException("Tresc_zapytania_nie_moze_byc_pusta;Wybrano_niewlasciwy_widok");
			}
			return new _SQLView(viewInfo, user, -1);
		}

	}

	private static boolean isViewId(String viewInfo) {
		try {
			Long.parseLong(viewInfo);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

}
