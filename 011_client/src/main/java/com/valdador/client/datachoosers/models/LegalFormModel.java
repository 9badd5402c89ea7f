/*
 * Maps one row of the legal forms table to a JPA entity, with a getter and a setter per column.
 * LegalFormsList reads the type, id, representatives limit, general partner requirement and
 * general partner text to build chooser rows; the other columns are exposed only through accessors
 * here. The annotations sit on fields, so the provider uses field access and the accessor names do
 * not affect the mapping. Unlike ContractorsModel, this entity has no @DynamicUpdate, so
 * Hibernate's updates write all columns by default.
 */
package com.valdador.client.datachoosers.models;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.SequenceGenerator;
import jakarta.persistence.Table;

import java.io.Serializable;

/**
 * Model class to DB table with legal forms
 */
@Entity
@Table(name = "pm_umstd_cust_legal_forms")
@SequenceGenerator(name = "pm_umstd_cust_legal_forms_seq", sequenceName = "pm_umstd_cust_legal_forms_seq")
public class LegalFormModel implements Serializable {

	/**
	 * Fixed version id for Java serialization of this entity.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The key is drawn from the sequence generator declared on the class; as a primitive long, it
	 * is 0 until assigned.
	 */
	@Id
	@Column(name = "id")
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "pm_umstd_cust_legal_forms_seq")
	private long id;
	
	/**
	 * LegalFormsList skips any form whose type is null or empty.
	 */
	@Column(name = "legal_form_type")
	private String legalFormType;

	/**
	 * The length of 4096 sets the column size only where the schema is generated from this
	 * mapping; the two separate text columns use the provider's default length.
	 */
	@Column(name = "legal_form_contractor_text", length = 4096)
	private String legalFormContractorText;
	
	@Column(name = "legal_form_separate_contractor_text")
	private String legalFormSeparateContractorText;
	
	/**
	 * LegalFormsList marks a form as having end text only when this value is non-blank and a
	 * general partner is not required.
	 */
	@Column(name = "legal_form_general_partner_text", length = 4096)
	private String legalFormGeneralPartnerText;
	
	@Column(name = "legal_form_separate_general_partner_text")
	private String legalFormSeparateGeneralPartnerText;

	@Column(name = "document_var_id")
	private String documentVarId;
	
	/**
	 * A primitive int, so it is never null. LegalFormsList keeps forms whose value is -1 or any
	 * non-negative number and drops lower values.
	 */
	@Column(name = "representatives_max_amount")
	private int representativesMaxAmount;
	
	/**
	 * A primitive that defaults to false on a new instance; LegalFormsList passes it on as the
	 * text "true" or "false".
	 */
	@Column(name = "is_general_partner_required")
	private boolean isGeneralPartnerRequired;
	
	/**
	 * This column and the three column settings below are plain strings; this class does not split
	 * or parse them.
	 */
	@Column(name = "columns_to_hide_in_contractor_table")
	private String columnsToHideInContractorTable;
	
	@Column(name = "columns_validate_in_contractor_table")
	private String columnsValidateInContractorTable;
	
	@Column(name = "columns_to_hide_in_general_parnter_table")
	private String columnsToHideInGeneralPartnerTable;
	
	@Column(name = "columns_validate_in_general_partner_table")
	private String columnsValidateInGeneralPartnerTable;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getLegalFormType() {
		return legalFormType;
	}

	public void setLegalFormType(String legalFormType) {
		this.legalFormType = legalFormType;
	}

	public String getLegalFormContractorText() {
		return legalFormContractorText;
	}

	public void setLegalFormContractorText(String legalFormContractorText) {
		this.legalFormContractorText = legalFormContractorText;
	}

	public String getLegalFormSeparateContractorText() {
		return legalFormSeparateContractorText;
	}

	public void setLegalFormSeparateContractorText(String legalFormSeparateContractorText) {
		this.legalFormSeparateContractorText = legalFormSeparateContractorText;
	}

	public String getLegalFormGeneralPartnerText() {
		return legalFormGeneralPartnerText;
	}

	public void setLegalFormGeneralPartnerText(String legalFormGeneralPartnerText) {
		this.legalFormGeneralPartnerText = legalFormGeneralPartnerText;
	}

	public String getLegalFormSeparateGeneralPartnerText() {
		return legalFormSeparateGeneralPartnerText;
	}

	public void setLegalFormSeparateGeneralPartnerText(String legalFormSeparateGeneralPartnerText) {
		this.legalFormSeparateGeneralPartnerText = legalFormSeparateGeneralPartnerText;
	}

	public String getDocumentVarId() {
		return documentVarId;
	}

	public void setDocumentVarId(String documentVarId) {
		this.documentVarId = documentVarId;
	}

	public int getRepresentativesMaxAmount() {
		return representativesMaxAmount;
	}

	public void setRepresentativesMaxAmount(int representativesMaxAmount) {
		this.representativesMaxAmount = representativesMaxAmount;
	}

	public boolean isGeneralPartnerRequired() {
		return isGeneralPartnerRequired;
	}

	public void setGeneralPartnerRequired(boolean isGeneralPartnerRequired) {
		this.isGeneralPartnerRequired = isGeneralPartnerRequired;
	}

	public String getColumnsToHideInContractorTable() {
		return columnsToHideInContractorTable;
	}

	public void setColumnsToHideInContractorTable(String columnsToHideInContractorTable) {
		this.columnsToHideInContractorTable = columnsToHideInContractorTable;
	}

	public String getColumnsValidateInContractorTable() {
		return columnsValidateInContractorTable;
	}

	public void setColumnsValidateInContractorTable(String columnsValidateInContractorTable) {
		this.columnsValidateInContractorTable = columnsValidateInContractorTable;
	}

	public String getColumnsToHideInGeneralPartnerTable() {
		return columnsToHideInGeneralPartnerTable;
	}

	public void setColumnsToHideInGeneralPartnerTable(String columnsToHideInGeneralPartnerTable) {
		this.columnsToHideInGeneralPartnerTable = columnsToHideInGeneralPartnerTable;
	}

	public String getColumnsValidateInGeneralPartnerTable() {
		return columnsValidateInGeneralPartnerTable;
	}

	public void setColumnsValidateInGeneralPartnerTable(String columnsValidateInGeneralPartnerTable) {
		this.columnsValidateInGeneralPartnerTable = columnsValidateInGeneralPartnerTable;
	}

	@Override
	public String toString() {
		// Lists every field, including both 4096-length texts, so the output can be long.
		return "LegalFormModel [id=" + id + ", legalFormType=" + legalFormType + ", legalFormContractorText="
				+ legalFormContractorText + ", legalFormSeparateContractorText=" + legalFormSeparateContractorText
				+ ", legalFormGeneralPartnerText=" + legalFormGeneralPartnerText
				+ ", legalFormSeparateGeneralPartnerText=" + legalFormSeparateGeneralPartnerText + ", documentVarId="
				+ documentVarId + ", representativesMaxAmount=" + representativesMaxAmount
				+ ", isGeneralPartnerRequired=" + isGeneralPartnerRequired + ", columnsToHideInContractorTable="
				+ columnsToHideInContractorTable + ", columnsValidateInContractorTable="
				+ columnsValidateInContractorTable + ", columnsToHideInGeneralPartnerTable="
				+ columnsToHideInGeneralPartnerTable + ", columnsValidateInGeneralPartnerTable="
				+ columnsValidateInGeneralPartnerTable + "]";
	}

}
