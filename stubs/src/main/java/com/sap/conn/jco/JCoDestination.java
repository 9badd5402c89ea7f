/*
 * Replacement for SAP JCo: a destination, the SAP system that its properties name.
 */
package com.sap.conn.jco;

import java.util.Properties;

import stubs.SapSystem;

public class JCoDestination {

	private final Properties properties;

	JCoDestination(Properties properties) {
		this.properties = properties;
	}

	public JCoRepository getRepository() {
		return new JCoRepository();
	}

	void execute(JCoFunction function) throws JCoException {
		SapSystem.execute(properties, function);
	}
}
