/*
 * Data holder for one exchange-rate record: the date, validity start and currency are strings that
 * default to empty, and the rate and factor are numbers that default to zero.
 * ExchangeRatesManager's query matches on the date, validity start, currency and rate by these
 * property names.
 */
package com.valdador.client.integration.ExchangeRates;

public class ExchangeRates {
	private long id;
	private String currency_date = "";
	private String valid_from = "";
	private String currency = "";
	private double currency_rate = 0;
	private int factor = 0;

	public long getId() {
		return id;
	}

	/**
	 * Takes a boxed Long and unboxes it into the primitive field, so passing null throws
	 * NullPointerException; the long overload below sets the same field.
	 */
	public void setId(Long id) {
		this.id = id;
	}

	public String getCurrency_date() {
		return currency_date;
	}

	public void setCurrency_date(String currency_date) {
		this.currency_date = currency_date;
	}

	public String getValid_from() {
		return valid_from;
	}

	public void setValid_from(String valid_from) {
		this.valid_from = valid_from;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public double getCurrency_rate() {
		return currency_rate;
	}

	public void setCurrency_rate(double currency_rate) {
		this.currency_rate = currency_rate;
	}

	public int getFactor() {
		return factor;
	}

	public void setFactor(int factor) {
		this.factor = factor;
	}

	public void setId(long id) {
		this.id = id;
	}
}
