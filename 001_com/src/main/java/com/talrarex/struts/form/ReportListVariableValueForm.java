/*
 * Pairs a report variable with one of its list values for a Struts form. It also holds a display
 * text and a parameter id, which only the setters fill.
 */
package com.talrarex.struts.form;

import com.talrarex.database.ReportListVariableValueTable;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class ReportListVariableValueForm extends ActionForm {

	private Long variableId;
	private String listValueId;
	private String listValueDisplay;
	private String parameterId;

	/**
	 * Lets Struts create the form by reflection, and every field starts null.
	 */
	public ReportListVariableValueForm() {

	}

	/**
	 * Sets the same two fields as the row constructor, from plain values.
	 */
	public ReportListVariableValueForm(Long variableId, String listValueId) {
		this.variableId = variableId;
		this.listValueId = listValueId;
	}

	/**
	 * Copies only the variable id and the list value id from the table row, leaving
	 * listValueDisplay and parameterId null. A null row throws a NullPointerException.
	 */
	public ReportListVariableValueForm(ReportListVariableValueTable t) {
		this.variableId = t.getVariableId();
		this.listValueId = t.getListValueId();
	}

	@Override
	public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
		return null;
	}

	public void reset(ActionMapping mapping, HttpServletRequest request) {

	}

	public Long getVariableId() {
		return variableId;
	}

	public void setVariableId(Long variableId) {
		this.variableId = variableId;
	}

	public String getListValueId() {
		return listValueId;
	}

	public void setListValueId(String listValueId) {
		this.listValueId = listValueId;
	}

	public String getListValueDisplay() {
		return listValueDisplay;
	}

	public void setListValueDisplay(String listValueDisplay) {
		this.listValueDisplay = listValueDisplay;
	}

	public String getParameterId() {
		return parameterId;
	}

	public void setParameterId(String parameterId) {
		this.parameterId = parameterId;
	}

}
