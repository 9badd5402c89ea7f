/*
 * Stand-in for the business-trip plug-in's expense: name, cost in its currency, rate, cost in PLN
 * and date.
 */
package com.valdador.businesstrip.database.model;

public class BusinessTripSpendings {

	private final String nazwa_wydatku;
	private final Double koszt;
	private final String waluta;
	private final Double kurs;
	private final Double koszt_pln;
	private final String data;

	public BusinessTripSpendings(String nazwa_wydatku, Double koszt, String waluta, Double kurs, Double koszt_pln, String data) {
		this.nazwa_wydatku = nazwa_wydatku;
		this.koszt = koszt;
		this.waluta = waluta;
		this.kurs = kurs;
		this.koszt_pln = koszt_pln;
		this.data = data;
	}

	public String getNazwa_wydatku() {
		return nazwa_wydatku;
	}

	public Double getKoszt() {
		return koszt;
	}

	public String getWaluta() {
		return waluta;
	}

	public Double getKurs() {
		return kurs;
	}

	public Double getKoszt_pln() {
		return koszt_pln;
	}

	public String getData() {
		return data;
	}
}
