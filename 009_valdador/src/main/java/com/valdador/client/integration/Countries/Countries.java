/*
 * Carries one country record as get/set properties (id, code, name, language) and has no logic of
 * its own.
 */
package com.valdador.client.integration.Countries;

/**
 * SAP master data: one country, kept through CountriesManager (written by SAPSynchronization).
 */
public class Countries {

	private long id;
	/**
	 * Starts empty rather than null, like the other text fields, until a setter stores a value as
	 * given.
	 */
	private String country_code = "";
	private String country_name = "";
	private String language = "";

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getCountry_code() {
		return country_code;
	}

	public void setCountry_code(String country_code) {
		this.country_code = country_code;
	}

	public String getCountry_name() {
		return country_name;
	}

	public void setCountry_name(String country_name) {
		this.country_name = country_name;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}
}
