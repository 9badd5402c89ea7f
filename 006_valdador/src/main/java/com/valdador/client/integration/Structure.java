/*
 * Pairs a JCo structure with a string-to-string map named types, through plain getters and setters
 * without checks; both fields start out null.
 */
package com.valdador.client.integration;

import com.sap.conn.jco.JCoStructure;

import java.util.Map;

public class Structure {

	private Map<String, String> types;
	private JCoStructure jcoStructure;
	
	public Map<String, String> getTypes() {
		return types;
	}
	public void setTypes(Map<String, String> types) {
		this.types = types;
	}
	public JCoStructure getJcoStructure() {
		return jcoStructure;
	}
	public void setJcoStructure(JCoStructure jcoStructure) {
		this.jcoStructure = jcoStructure;
	}

	
}
