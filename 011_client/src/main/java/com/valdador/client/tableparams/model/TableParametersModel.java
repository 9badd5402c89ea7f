/*
 * Maps one row of pm_umstd_cust_table_parameter: a table identified by agreementId and tableId,
 * with a header name and its list of column entries. The columns come from ColumnParametersModel
 * rows whose table_parameter_id points here, loaded eagerly so callers such as
 * TableParametersVarTypeValidator can walk them after the query returns.
 */
package com.valdador.client.tableparams.model;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.OneToMany;
import jakarta.persistence.SequenceGenerator;
import jakarta.persistence.Table;

import java.io.Serializable;
import java.util.List;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

@Entity
@Table(name="pm_umstd_cust_table_parameter")
@SequenceGenerator(name="pm_umstd_cust_table_parameter_seq", sequenceName="pm_umstd_cust_table_parameter_seq")
public class TableParametersModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Has no getter or setter here; it is assigned from the sequence on persist and read only by
	 * toString.
	 */
	@Id
	@Column(name="id")
	@GeneratedValue(strategy = GenerationType.AUTO, generator="pm_umstd_cust_table_parameter_seq")
	private long id;
	
	@Column(name = "agreement_id")
	private String agreementId;
	
	@Column(name = "table_id")
	private String tableId;
	
	@Column(name = "table_header_name")
	private String tableHeaderName;
	
	/**
	 * Inverse side of the link, so changes to this list alone do not write table_parameter_id;
	 * CascadeType.ALL passes persist, merge and remove on to the columns. SUBSELECT fetches the
	 * columns of every loaded table in a single extra select.
	 */
	@Fetch(FetchMode.SUBSELECT)
	@OneToMany(fetch = FetchType.EAGER, cascade = CascadeType.ALL, mappedBy = "tableParameters", targetEntity = ColumnParametersModel.class)
	private List<ColumnParametersModel> columnParameters;

	
	// Getters and Setters
	public String getAgreementId() {
		return agreementId;
	}

	public void setAgreementId(String agreementId) {
		this.agreementId = agreementId;
	}

	public String getTableId() {
		return tableId;
	}

	public void setTableId(String tableId) {
		this.tableId = tableId;
	}


	public String getTableHeaderName() {
		return tableHeaderName;
	}

	public void setTableHeaderName(String tableHeaderName) {
		this.tableHeaderName = tableHeaderName;
	}

	public List<ColumnParametersModel> getColumnParameters() {
		return columnParameters;
	}

	public void setColumnParameters(List<ColumnParametersModel> columnParameters) {
		this.columnParameters = columnParameters;
	}

	@Override
	public String toString() {
		return "TableParametersModel [id=" + id + ", agreementId=" + agreementId + ", tableId=" + tableId
				+ ", tableHeaderName=" + tableHeaderName + "]";
	}
	
}
