/*
 * Stand-in for the business-trip plug-in's trip: its number, advance date and expenses.
 */
package com.valdador.businesstrip.database.model;

import java.util.LinkedHashSet;
import java.util.Set;

public class BusinessTrip {

	private String nr_delegacji;
	private String data_wydania_zaliczki;
	private Set<BusinessTripSpendings> wydatki = new LinkedHashSet<>();

	public String getNr_delegacji() {
		return nr_delegacji;
	}

	public void setNr_delegacji(String nr_delegacji) {
		this.nr_delegacji = nr_delegacji;
	}

	public String getData_wydania_zaliczki() {
		return data_wydania_zaliczki;
	}

	public void setData_wydania_zaliczki(String data_wydania_zaliczki) {
		this.data_wydania_zaliczki = data_wydania_zaliczki;
	}

	public Set<BusinessTripSpendings> getWydatki() {
		return wydatki;
	}
}
