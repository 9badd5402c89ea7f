/*
 * Carries one currency record as get/set properties: id, currency, ISO code and name, with no
 * logic of its own.
 */
package com.valdador.client.integration.Currencies;

/**
 * SAP master data: one currency, kept through CurrenciesManager (written by SAPSynchronization).
 */
public class Currencies {

	private long id;
	private String currency = "";
	/**
	 * Stored apart from currency, so setting one code never changes the other.
	 */
	private String currency_iso = "";
	private String name = "";

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getCurrency_iso() {
		return currency_iso;
	}

	public void setCurrency_iso(String currency_iso) {
		this.currency_iso = currency_iso;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
