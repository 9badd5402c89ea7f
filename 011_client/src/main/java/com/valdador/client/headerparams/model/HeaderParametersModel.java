/*
 * Maps one row of the pm_umstd_cust_header_parameter table, which ties an agreement id to a
 * parameter name, a document variable id and a variable type. The service selects these rows by
 * agreement id, and the controller copies the last three fields into HeaderParametersREST. The id
 * has no getter or setter. It is filled on insert from the sequence generator declared on the
 * class.
 */
package com.valdador.client.headerparams.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.SequenceGenerator;
import jakarta.persistence.Table;

import java.io.Serializable;

import javax.validation.constraints.NotNull;

@Entity
@Table(name = "pm_umstd_cust_header_parameter")
@SequenceGenerator(name = "pm_umstd_cust_header_parameter_seq", sequenceName = "pm_umstd_cust_header_parameter_seq")
public class HeaderParametersModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * This is a primitive long, so an instance that has not been saved holds 0 rather than null.
	 */
	@Id
	@Column(name = "id")
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "pm_umstd_cust_header_parameter_seq")
	private long id;
	
	/**
	 * Besides these constraints, the service query also leaves out any row whose parameter,
	 * documentVarId or varType is null, so such rows never reach the controller.
	 */
	@NotNull
	@Column(name = "agreement_id")
	private String agreementId;
	
	@NotNull
	@Column(name = "parameter")
	private String parameter;
	
	@NotNull
	@Column(name = "document_var_id")
	private String documentVarId;
	
	@NotNull
	@Column(name = "variable_type")
	private String varType;

	public String getAgreementId() {
		return agreementId;
	}

	public void setAgreementId(String agreementId) {
		this.agreementId = agreementId;
	}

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
		return "HeaderParametersModel [id=" + id + ", agreementId=" + agreementId + ", parameter=" + parameter
				+ ", documentVarId=" + documentVarId + ", varType=" + varType + "]";
	}
}
