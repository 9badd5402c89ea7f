/*
 * Holds one customer's identity, address and bank data as mutable get/set properties. Unlike
 * Customers it has no company code or country key, so there is one record per customer number
 * rather than per company code. Each text property starts as an empty string and the id as 0 until
 * a setter runs. Setters store the value as given, null included.
 */
package com.valdador.client.integration.Customers2;

/**
 * SAP master data: one customer's address and bank data, kept through Customers2Manager (written by SAPSynchronization).
 */
public class Customers2 {

	/**
	 * Stays 0 until set, because nothing here generates it.
	 */
	private long id;
	private String customer_number = "";
	private String customer_name = "";
	private String sort = "";
	/**
	 * country and country_iso are stored independently, and setting one leaves the other
	 * unchanged.
	 */
	private String country = "";
	private String country_iso = "";
	private String city = "";
	/**
	 * Address parts are kept as text, so postal codes with letters, dashes or leading zeros are
	 * not altered.
	 */
	private String postal_code = "";
	private String region = "";
	private String street = "";
	/**
	 * The telephone and fax numbers are text, so separators and leading zeros survive.
	 */
	private String tel_number = "";
	private String fax_number = "";
	/**
	 * Kept separately from street, city, postal_code and region, and never derived from them here.
	 */
	private String address = "";
	/**
	 * The bank fields from here down are plain strings with no validation.
	 */
	private String bank_type = "";
	private String banks = "";
	private String bkont = "";
	private String bankl = "";
	private String bankn = "";

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getCustomer_number() {
		return customer_number;
	}

	public void setCustomer_number(String customer_number) {
		this.customer_number = customer_number;
	}

	public String getCustomer_name() {
		return customer_name;
	}

	public void setCustomer_name(String customer_name) {
		this.customer_name = customer_name;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getCountry_iso() {
		return country_iso;
	}

	public void setCountry_iso(String country_iso) {
		this.country_iso = country_iso;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getPostal_code() {
		return postal_code;
	}

	public void setPostal_code(String postal_code) {
		this.postal_code = postal_code;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getTel_number() {
		return tel_number;
	}

	public void setTel_number(String tel_number) {
		this.tel_number = tel_number;
	}

	public String getFax_number() {
		return fax_number;
	}

	public void setFax_number(String fax_number) {
		this.fax_number = fax_number;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getBank_type() {
		return bank_type;
	}

	public void setBank_type(String bank_type) {
		this.bank_type = bank_type;
	}

	public String getBanks() {
		return banks;
	}

	public void setBanks(String banks) {
		this.banks = banks;
	}

	public String getBkont() {
		return bkont;
	}

	public void setBkont(String bkont) {
		this.bkont = bkont;
	}

	public String getBankl() {
		return bankl;
	}

	public void setBankl(String bankl) {
		this.bankl = bankl;
	}

	public String getBankn() {
		return bankn;
	}

	public void setBankn(String bankn) {
		this.bankn = bankn;
	}
}
