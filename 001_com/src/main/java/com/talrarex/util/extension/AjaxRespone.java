/*
 * Holds a parameter name and its value as a pair, set through the constructor and changeable
 * through the setters.
 */
package com.talrarex.util.extension;

public class AjaxRespone {

	private String sParameter;
	private String sValue;

	public String getSParameter() {
		return sParameter;
	}

	public void setSParameter(String parameter) {
		sParameter = parameter;
	}

	public String getSValue() {
		return sValue;
	}

	public void setSValue(String value) {
		sValue = value;
	}
	
	public AjaxRespone(String parameter, String value){
		this.sParameter=parameter;
		this.sValue=value;
	}

}
