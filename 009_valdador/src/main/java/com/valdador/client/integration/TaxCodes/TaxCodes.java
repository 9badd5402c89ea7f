/*
 * Carries one tax code as get/set properties: procedure, code, name, departure country, condition
 * number, rate and language. The text fields start as empty strings and the numeric fields as zero
 * until setters store the values as given.
 */
package com.valdador.client.integration.TaxCodes;

/**
 * SAP master data: one tax code, kept through TaxCodesManager (written by SAPSynchronization).
 */
public class TaxCodes {

	private long id;
	private String procedure_name = "";
	private String tax_code = "";
	private String tax_name = "";
	private String departure_country = "";
	private String condition_number = "";
	/**
	 * It is the only numeric property besides id, and it defaults to 0.0, so an unset rate reads
	 * as a zero rate rather than as missing. A value such as 23 or 0.23 is stored exactly as
	 * passed, because nothing here scales it.
	 */
	private double tax_rate;
	private String language = "";

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getProcedure_name() {
		return procedure_name;
	}

	public void setProcedure_name(String procedure_name) {
		this.procedure_name = procedure_name;
	}

	public String getTax_code() {
		return tax_code;
	}

	public void setTax_code(String tax_code) {
		this.tax_code = tax_code;
	}

	public String getTax_name() {
		return tax_name;
	}

	public void setTax_name(String tax_name) {
		this.tax_name = tax_name;
	}

	public String getDeparture_country() {
		return departure_country;
	}

	public void setDeparture_country(String departure_country) {
		this.departure_country = departure_country;
	}

	public String getCondition_number() {
		return condition_number;
	}

	public void setCondition_number(String condition_number) {
		this.condition_number = condition_number;
	}

	public double getTax_rate() {
		return tax_rate;
	}

	public void setTax_rate(double tax_rate) {
		this.tax_rate = tax_rate;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}
}
