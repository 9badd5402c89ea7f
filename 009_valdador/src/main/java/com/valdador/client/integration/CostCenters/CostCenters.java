/*
 * Holds one cost centre as plain get/set properties: a numeric id and text for controlling area,
 * company code, number, name and description.
 */
package com.valdador.client.integration.CostCenters;

/**
 * SAP master data: one cost centre, kept through CostCentersManager (written by SAPSynchronization).
 */
public class CostCenters {

	/**
	 * Stays 0 until setId is called, because nothing here assigns it.
	 */
	private long id;
	/**
	 * The text properties start as empty strings, not null, so a record that was never filled
	 * reads as blank; a setter given null still stores null.
	 */
	private String controlling_area = "";
	private String company_code = "";
	private String cc_number = "";
	private String cc_name = "";
	private String cc_descr = "";

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getControlling_area() {
		return controlling_area;
	}

	public void setControlling_area(String controlling_area) {
		this.controlling_area = controlling_area;
	}

	public String getCompany_code() {
		return company_code;
	}

	public void setCompany_code(String company_code) {
		this.company_code = company_code;
	}

	public String getCc_number() {
		return cc_number;
	}

	public void setCc_number(String cc_number) {
		this.cc_number = cc_number;
	}

	public String getCc_name() {
		return cc_name;
	}

	public void setCc_name(String cc_name) {
		this.cc_name = cc_name;
	}

	public String getCc_descr() {
		return cc_descr;
	}

	public void setCc_descr(String cc_descr) {
		this.cc_descr = cc_descr;
	}
}
