/*
 * Holds one currency's exchange rate with its date and id. The accessors only get and set the
 * fields, with no checks or conversion.
 */
package com.valdador.client.hibernate;

import java.util.Date;

/**
 * Exchange rate of a currency to PLN, valid from its date.
 */
public class CurrencyExchange {

	private Long id;
	private String currency;
	private Date date;
	/**
	 * Boxed, so an unset rate is null rather than zero.
	 */
	private Double rate;

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getCurrency() {
		return currency;
	}
	public void setCurrency(String currency) {
		this.currency = currency;
	}
	public Date getDate() {
		return date;
	}
	public void setDate(Date date) {
		this.date = date;
	}
	public Double getRate() {
		return rate;
	}
	public void setRate(Double rate) {
		this.rate = rate;
	}

}
