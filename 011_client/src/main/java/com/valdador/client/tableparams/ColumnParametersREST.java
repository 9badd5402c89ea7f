/*
 * Plain data holder that carries one column's identifier, its parameter text and its variable type
 * name, copied from a column parameters model and returned to the client inside a table parameters
 * response.
 */
package com.valdador.client.tableparams;

/**
 * REST model that passes processed parameters for columns of a table.
 *
 */
public class ColumnParametersREST {
	private String columnId;
	private String parameter;
	private String varType;

	public String getColumnId() {
		return columnId;
	}

	public void setColumnId(String columnId) {
		this.columnId = columnId;
	}

	public String getParameter() {
		return parameter;
	}

	public void setParameter(String parameter) {
		this.parameter = parameter;
	}

	public String getVarType() {
		return varType;
	}

	public void setVarType(String varType) {
		this.varType = varType;
	}

	@Override
	public String toString() {
		return "ColumnParametersRESTModel [columnId=" + columnId + ", parameter=" + parameter + ", varType=" + varType + "]";
	}
}
