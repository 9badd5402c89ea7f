/*
 * Maps one row of pm_umstd_cust_table_columns_parameter: a column entry with its column id,
 * parameter text and variable type name, tied to a parent TableParametersModel.
 * TableParametersVarTypeValidator reads columnId to find a process variable and varType to check
 * that variable's values.
 */
package com.valdador.client.tableparams.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.SequenceGenerator;
import jakarta.persistence.Table;

import java.io.Serializable;

@Entity
@Table(name="pm_umstd_cust_table_columns_parameter")
@SequenceGenerator(name="pm_umstd_cust_table_columns_parameter_seq", sequenceName="pm_umstd_cust_table_columns_parameter_seq")
public class ColumnParametersModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Filled from the pm_umstd_cust_table_columns_parameter_seq sequence on persist; as a
	 * primitive long it reads 0 until then.
	 */
	@Id
	@Column(name="id")
	@GeneratedValue(strategy = GenerationType.AUTO, generator="pm_umstd_cust_table_columns_parameter_seq")
	private long id;
	
	/**
	 * Owning side of the link: the table_parameter_id foreign key is written from this field, so
	 * each column must point at its parent for the row to be linked.
	 */
	@ManyToOne
	@JoinColumn(name = "table_parameter_id")
	private TableParametersModel tableParameters;
	
	@Column(name = "column_id")
	private String columnId;
	
	@Column(name = "parameter")
	private String parameter;
	
	@Column(name = "variable_type")
	private String varType;
	
	// Getters and Setters
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}
	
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

	public TableParametersModel getTableParameters() {
		return tableParameters;
	}

	public void setTableParameters(TableParametersModel tableParameters) {
		this.tableParameters = tableParameters;
	}
	
	/**
	 * Leaves out tableParameters, so printing a column does not pull in its parent.
	 */
	@Override
	public String toString() {
		return "ColumnParametersModel [id=" + id + ", columnId=" + columnId + ", parameter=" + parameter + ", varType="
				+ varType + "]";
	}
}
