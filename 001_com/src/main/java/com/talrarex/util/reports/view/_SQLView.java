/*
 * A View built from raw SQL text. Its variables are those ViewQuery finds, each shown under its
 * own name. Saving stores the validated SQL as a private user search view with source SQLQuery. Id
 * -1 marks a view not yet stored.
 */
package com.talrarex.util.reports.view;

import com.talrarex.database.DBManagement;
import com.talrarex.database.UserSearchViewTable;
import com.talrarex.struts.form.ReportVariableForm;

import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

public class _SQLView implements View {
	private Map<String,String> variables;
	private ViewQuery viewQuery;
	private String user;
	private DBManagement dbm;
	private long id;
	
	public _SQLView(String sqlQuery, String userName,long id) throws SQLException {
		viewQuery = new ViewQuery(sqlQuery);
		variables = null;
		this.user =userName;
		dbm = new DBManagement();
		this.id = id;
	}
	
	public int size() {
		return variableViewNames().size();
	}

	public String toSQL() {
		return viewQuery.toSQL();
	}

	public long save(String reportName) {
		// The stored name is "_aux_view_" plus the report name and the owner is "_aux_" plus the
		// user, so report "sales" for user "ann" gives "_aux_view_sales" owned by "_aux_ann".
		UserSearchViewTable table = new UserSearchViewTable("_aux_view_"+reportName, "", "private", "SQLQuery", "_aux_"+user, viewQuery.toSQL());
		// With id -1 the view is inserted. Otherwise the existing row is updated. Either way id
		// takes the value the database call returns, so a later save updates the same row.
		if (id == -1) {
			id = dbm.addUserSearchView(table);
		} else {
			table.setId(id);
			id = dbm.changeUserSearchView(table);
		}
		return id;
	}
	
	public Map<String,String> variableViewNames() {
		// Built lazily once. LinkedHashMap keeps the order in which ViewQuery lists the variables.
		if (variables == null) {
			variables = new LinkedHashMap<String, String>();
			for(String name:viewQuery.variableSet()) {
				variables.put(name, name);
			}
		}
		return variables;
	}

	public void populate(ReportVariableForm[] rvf) {
		// Forms already filled (first slot has a non-empty name) are left untouched.
		if (rvf[0]!=null && rvf[0].getName()!=null && !rvf[0].getName().equals(""))
			return;
		int i = 0;
		// variableViewNames() here fills the variables field that the next lines read directly.
		// The array must have at least size() slots.
		for(String name :variableViewNames().keySet()) {
			ReportVariableForm v = new ReportVariableForm();
			v.setName(name);
			v.setViewname(variables.get(name));
			v.setActive("on");
			rvf[i++] = v;
		}
	}

	public String type(String name) {
		return viewQuery.type(name);
	}
	
	public long id() {
		return id;
	}
}
