/*
 * Holds one row of pm_cust_movex_data with each business column as a String, so amounts and dates
 * are stored and compared as text exactly as given. Instances are made through the
 * thirteen-argument constructor, and only the id can be read back.
 */
package com.valdador.client.integration;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

/**
 * One invoice copied from Movex into pm_cust_movex_data. Rows are compared by example on every
 * field but the id (MovexDataMethods).
 */
@Entity
@Table(name = "pm_cust_movex_data")
public class MovexDataTable {

	/**
	 * Filled by the database's identity column on insert; it is null on a new object, and the
	 * constructor never sets it.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;
	@Column(name = "nrdziennika")
	private String nrDziennika;
	@Column(name = "nrdostawcy")
	private String nrDostawcy;
	@Column(name = "odpowiedzialny")
	private String odpowiedzialny;
	@Column(name = "nrfaktury")
	private String nrFaktury;
	@Column(name = "nazwadostawcy")
	private String nazwaDostawcy;
	@Column(name = "nip")
	private String nip;
	@Column(name = "nrkonta")
	private String nrKonta;
	@Column(name = "kupujacy")
	private String kupujacy;
	@Column(name = "nrzamzakupu")
	private String nrZamZakupu;
	/**
	 * Due date, amount and invoice date are text, so "100.00" and "100" count as different values.
	 */
	@Column(name = "terminzaplaty")
	private String terminZaplaty;
	@Column(name = "kwotanetto")
	private String kwotaNetto;
	@Column(name = "datafaktury")
	private String dataFaktury;
	@Column(name = "waluta")
	private String waluta;

	/**
	 * No-argument constructor for the JPA provider, which creates empty instances when loading
	 * rows; it is protected so other code uses the full constructor.
	 */
	protected MovexDataTable() {
	}

	/**
	 * Arguments are stored in declaration order; since all of them are Strings, swapping two still
	 * compiles but puts values into the wrong columns.
	 */
	public MovexDataTable(String nrDziennika, String nrDostawcy, String odpowiedzialny, String nrFaktury, String nazwaDostawcy,
			String nip, String nrKonta, String kupujacy, String nrZamZakupu, String terminZaplaty, String kwotaNetto,
			String dataFaktury, String waluta) {
		this.nrDziennika = nrDziennika;
		this.nrDostawcy = nrDostawcy;
		this.odpowiedzialny = odpowiedzialny;
		this.nrFaktury = nrFaktury;
		this.nazwaDostawcy = nazwaDostawcy;
		this.nip = nip;
		this.nrKonta = nrKonta;
		this.kupujacy = kupujacy;
		this.nrZamZakupu = nrZamZakupu;
		this.terminZaplaty = terminZaplaty;
		this.kwotaNetto = kwotaNetto;
		this.dataFaktury = dataFaktury;
		this.waluta = waluta;
	}

	public Long getId() {
		return id;
	}
}
