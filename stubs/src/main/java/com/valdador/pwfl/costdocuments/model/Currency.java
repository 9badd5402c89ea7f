/*
 * Stand-in for the platform's currency name: a symbol and its full name, mapped on the program's
 * table pm_cust_currency_names.
 */
package com.valdador.pwfl.costdocuments.model;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

@Entity
@Table(name = "pm_cust_currency_names")
public class Currency {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;
	private String waluta;
	private String pelna_nazwa;

	public String getCurrency() {
		return waluta;
	}

	public void setCurrency(String currency) {
		this.waluta = currency;
	}

	public String getFullName() {
		return pelna_nazwa;
	}

	public void setFullName(String fullName) {
		this.pelna_nazwa = fullName;
	}

	@Override
	public String toString() {
		return "Currency [id=" + id + ", waluta=" + waluta + ", pelna_nazwa=" + pelna_nazwa + "]";
	}
}
