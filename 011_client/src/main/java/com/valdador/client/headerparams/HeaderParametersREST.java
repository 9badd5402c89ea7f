/*
 * Carries one header parameter to the client as three strings: the parameter, the document
 * variable id and the variable type. The controller fills it from HeaderParametersModel, and its
 * toString lists all three values.
 */
package com.valdador.client.headerparams;

public class HeaderParametersREST {

	private String parameter;
	private String documentVarId;
	private String varType;

	public String getParameter() {
		return parameter;
	}

	public void setParameter(String parameter) {
		this.parameter = parameter;
	}

	public String getDocumentVarId() {
		return documentVarId;
	}

	public void setDocumentVarId(String documentVarId) {
		this.documentVarId = documentVarId;
	}

	public String getVarType() {
		return varType;
	}

	public void setVarType(String varType) {
		this.varType = varType;
	}

	@Override
	public String toString() {
		return "HeaderParametersREST [parameter=" + parameter + ", documentVarId=" + documentVarId + ", varType="
				+ varType + "]";
	}
}
