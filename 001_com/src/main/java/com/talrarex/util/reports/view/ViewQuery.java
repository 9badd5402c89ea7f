/*
 * Wraps one query after it passes the validator from ValidatorFactory and keeps a map from each
 * query variable to a type name. The constructor validates first, then asks DBManagement for the
 * variables and their database types and rewrites each database type into the validator's own type
 * name. Callers can replace the whole map later through setNamesTypes.
 */
package com.talrarex.util.reports.view;

import com.talrarex.database.DBManagement;
import com.talrarex.util.reports.sqlquery.validator.Validator;
import com.talrarex.util.reports.sqlquery.validator.ValidatorFactory;

import java.sql.SQLException;
import java.util.Map;
import java.util.Set;

public class ViewQuery {
	
	private Validator validator;
	private static final String message = "SELECT text('System could not display results due to security reasons.') AS SyntaxQueryError";
	private static final String message2 = "System_nie_moze_wykonac_zapytania_ze_wzgledow_bezpieczenstwa";
	private Map<String,String> namesTypes;
	private String baseQuery;
	
	public ViewQuery(String query) throws SQLException {
		validator = new ValidatorFactory().make();
		try {
			// Any validation failure is replaced by a fixed-message SQLException, so the cause is
			// not passed on.
			baseQuery = validator.validate(query);
		} catch (Exception e) {
			throw new SQLException(message2);
		}
		DBManagement dbm = new DBManagement();
		namesTypes = dbm.variableNamesAndTypes(baseQuery);
		try {
			// Values are overwritten in place for keys already in the map. A type the validator
			// cannot map makes the whole query fail.
			for (String name:namesTypes.keySet()) {
				String dbType = namesTypes.get(name);
				String type = validator.getType(dbType);
				namesTypes.put(name, type);
			}
		} catch (Exception e) {
			throw new SQLException("Zapytanie_zawiera_bledy");
		}
	}
	
	public String type(String name) {
		String type = namesTypes.get(name);
		// Unknown names default to "STRING", so callers always get a type.
		return (type == null)?"STRING":type;
	}

	public Set<String> variableSet() {
		return namesTypes.keySet();
	}

	public void setNamesTypes(Map<String, String> namesTypes) {
		this.namesTypes = namesTypes;
	}

	public Map<String, String> getNamesTypes() {
		return namesTypes;
	}

	public String toSQL() {
		return baseQuery;
	}
}
