/*
 * Response model for table parameters: a flag saying whether stored parameters were found, the
 * table header name and the list of column parameter models.
 */
package com.valdador.client.tableparams;

import java.util.ArrayList;
import java.util.List;

/**
 * REST model that passes parameters of a table and its columns.
 *
 */
public class TableParametersREST {
	private boolean isAnyResult;
	private String tableHeaderName;
	private List<ColumnParametersREST> columnParametersList;
	
	/**
	 * Starts as an empty result with an empty, non-null list, so a response for an unknown table
	 * still has a list to send; the header name stays null.
	 */
	public TableParametersREST() {
		setAnyResult(false);
		
		columnParametersList = new ArrayList<ColumnParametersREST>();
	}

	public boolean isAnyResult() {
		return isAnyResult;
	}

	public void setAnyResult(boolean isAnyResult) {
		this.isAnyResult = isAnyResult;
	}

	public String getTableHeaderName() {
		return tableHeaderName;
	}

	public void setTableHeaderName(String tableHeaderName) {
		this.tableHeaderName = tableHeaderName;
	}

	public List<ColumnParametersREST> getColumnParametersList() {
		return columnParametersList;
	}

	public void setColumnParametersList(List<ColumnParametersREST> columnParametersList) {
		this.columnParametersList = columnParametersList;
	}

	@Override
	public String toString() {
		return "TableParametersREST [isAnyResult=" + isAnyResult + ", tableHeaderName=" + tableHeaderName
				+ ", columnParametersList=" + columnParametersList + "]";
	}
}
