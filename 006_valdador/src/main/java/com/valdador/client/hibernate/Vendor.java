/*
 * Holds a vendor's number, nip, name, contact data, payment requirement id, incoterms1 and
 * incoterms2, and economic unit. The accessors only get and set the fields, with no validation or
 * formatting.
 */
package com.valdador.client.hibernate;

/**
 * Vendor of an economic unit, as SAP gives it.
 */
public class Vendor {

	/**
	 * Apart from this Long id, every field is a String, so numbers such as nip or telephone keep
	 * their text form.
	 */
	private Long id;
	private String number;
	private String nip;
	private String name;
	private String address;
	private String telephone;
	private String email;
	private String paymentRequirementId;
	/**
	 * Two separate fields, incoterms1 and incoterms2, each set and read on its own; nothing here
	 * relates them.
	 */
	private String incoterms1;
	private String incoterms2;
	/**
	 * A plain string; no link to another object is kept here.
	 */
	private String economicUnit;

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public String getNip() {
		return nip;
	}
	public void setNip(String nip) {
		this.nip = nip;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getTelephone() {
		return telephone;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getPaymentRequirementId() {
		return paymentRequirementId;
	}
	public void setPaymentRequirementId(String paymentRequirementId) {
		this.paymentRequirementId = paymentRequirementId;
	}
	public String getIncoterms1() {
		return incoterms1;
	}
	public void setIncoterms1(String incoterms1) {
		this.incoterms1 = incoterms1;
	}
	public String getIncoterms2() {
		return incoterms2;
	}
	public void setIncoterms2(String incoterms2) {
		this.incoterms2 = incoterms2;
	}
	public String getEconomicUnit() {
		return economicUnit;
	}
	public void setEconomicUnit(String economicUnit) {
		this.economicUnit = economicUnit;
	}

}
