/*
 * Replacement for SAP JCo: a call of a function module, with its parameters; execute runs it in the
 * SAP system of the destination.
 */
package com.sap.conn.jco;

public class JCoFunction {

	private final String name;
	private final JCoParameterList importParameters;
	private final JCoParameterList exportParameters;
	private final JCoParameterList tableParameters;

	public JCoFunction(String name, JCoParameterList importParameters, JCoParameterList exportParameters, JCoParameterList tableParameters) {
		this.name = name;
		this.importParameters = importParameters;
		this.exportParameters = exportParameters;
		this.tableParameters = tableParameters;
	}

	public String getName() {
		return name;
	}

	public JCoParameterList getImportParameterList() {
		return importParameters;
	}

	public JCoParameterList getExportParameterList() {
		return exportParameters;
	}

	public JCoParameterList getTableParameterList() {
		return tableParameters;
	}

	public void execute(JCoDestination destination) throws JCoException {
		destination.execute(this);
	}
}
