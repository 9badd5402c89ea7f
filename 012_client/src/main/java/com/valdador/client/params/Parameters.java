/*
 * Holds one scheduled task's import settings: the workbook path and sheet name, the target table,
 * an optional sheet key, and four per-column string arrays, all set once in the constructor and
 * exposed through getters.
 */
package com.valdador.client.params;

public class Parameters {
	
	private final String pathToSheet;
	private final String sheetName;
	private final String sheetPk;
	private final String tableName;
	/**
	 * The four arrays are parallel: index i of each describes the same column, and the reader and
	 * filter look values up by a column id's position.
	 */
	private final String[] columnsIds;
	private final String[] columnsTypes;
	private final String[] columnsNamesInDb;
	private final String[] filters;

	/**
	 * The argument order puts tableName before sheetPk.
	 */
	public Parameters(String pathToSheet, String sheetName, String tableName, String sheetPk, String[] columnsIdsArray, String[] columnsTypesArray, String[] columnsNamesInDbArray, String[] filtersArray) {
		this.columnsIds = columnsIdsArray;
		this.columnsNamesInDb = columnsNamesInDbArray;
		this.columnsTypes = columnsTypesArray;
		this.filters = filtersArray;
		this.pathToSheet = pathToSheet;
		this.sheetName = sheetName;
		this.sheetPk = sheetPk;
		this.tableName = tableName;
	}

	public String getPathToSheet() {
		return pathToSheet;
	}
	public String getSheetName() {
		return sheetName;
	}
	public String getTableName() {
		return tableName;
	}
	public String getSheetPk() {
		return sheetPk;
	}
	public String[] getColumnsIds() {
		return columnsIds;
	}
	public String[] getColumnsTypes() {
		return columnsTypes;
	}
	public String[] getColumnsNamesInDb() {
		return columnsNamesInDb;
	}
	public String[] getFilters() {
		return filters;
	}
}
