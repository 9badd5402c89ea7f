/*
 * Stand-in for the platform plug-in's stored query of a data chooser (a row of
 * pm_querydatachooser).
 */
package com.talrarex.CUF.database.queryDataChooser;

public class QueryDataChooser {

	private String query;
	private String countQuery;
	private String parameters;
	private String externalDB;
	private String externalDBConfName;
	private String fullClassName;

	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	public String getCountQuery() {
		return countQuery;
	}

	public void setCountQuery(String countQuery) {
		this.countQuery = countQuery;
	}

	public String getParameters() {
		return parameters;
	}

	public void setParameters(String parameters) {
		this.parameters = parameters;
	}

	public String getExternalDB() {
		return externalDB;
	}

	public void setExternalDB(String externalDB) {
		this.externalDB = externalDB;
	}

	public String getExternalDBConfName() {
		return externalDBConfName;
	}

	public void setExternalDBConfName(String externalDBConfName) {
		this.externalDBConfName = externalDBConfName;
	}

	public String getFullClassName() {
		return fullClassName;
	}

	public void setFullClassName(String fullClassName) {
		this.fullClassName = fullClassName;
	}
}
