/*
 * Carries the fields of a variable distinguish record as plain strings that Struts sets from
 * request parameters. These are an image path and color, the variable's name, id, view type and
 * format, two value fields, a view id and the record's own id. Nothing is parsed or checked here.
 */
package com.talrarex.struts.form;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class VariableDistinguishForm extends ActionForm {
	
	/**
	 * Every field starts as null and stays null unless a matching parameter was sent.
	 */
	private String imagePath;
	private String color;
	private String variableName;
	private String variableId;
	private String variableViewType;
	private String variableFormat;
	/**
	 * variableValue2 is a separate property from variableValue; each is set and read on its own.
	 */
	private String variableValue2;
	private String variableValue;
	private String viewId;
	private String variableDistinguishId;
	
	public String getVariableId() {
		return variableId;
	}

	public void setVariableId(String variableId) {
		this.variableId = variableId;
	}

	public String getVariableDistinguishId() {
		return variableDistinguishId;
	}

	public void setVariableDistinguishId(String variableDistinguishId) {
		this.variableDistinguishId = variableDistinguishId;
	}

	/**
	 * Returning null lets every request through to the action without errors.
	 */
	public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
		return null;
	}

	/**
	 * Does nothing, so values from an earlier request persist in a reused form instance.
	 */
	public void reset(ActionMapping mapping, HttpServletRequest request) {

	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getVariableName() {
		return variableName;
	}

	public void setVariableName(String variableName) {
		this.variableName = variableName;
	}

	public String getVariableViewType() {
		return variableViewType;
	}

	public void setVariableViewType(String variableViewType) {
		this.variableViewType = variableViewType;
	}

	public String getVariableFormat() {
		return variableFormat;
	}

	public void setVariableFormat(String variableFormat) {
		this.variableFormat = variableFormat;
	}

	public String getVariableValue2() {
		return variableValue2;
	}

	public void setVariableValue2(String variableValue2) {
		this.variableValue2 = variableValue2;
	}

	public String getVariableValue() {
		return variableValue;
	}

	public void setVariableValue(String variableValue) {
		this.variableValue = variableValue;
	}

	public String getViewId() {
		return viewId;
	}

	public void setViewId(String viewId) {
		this.viewId = viewId;
	}

}
