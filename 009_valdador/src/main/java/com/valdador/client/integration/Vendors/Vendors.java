/*
 * Holds one vendor record as a mutable bean that VendorsManager hands to a Hibernate session to
 * save or delete. Its fields are read and written only through the paired getters and setters,
 * which store and return values as given, with no checks.
 */
package com.valdador.client.integration.Vendors;

public class Vendors {
	
	/**
	 * Primitive key, so a new instance reports 0 until setId is called or Hibernate fills it on
	 * load.
	 */
	private long id;
	/**
	 * Most string fields start as empty strings, so a freshly built vendor returns "" rather than
	 * null from their getters.
	 */
	private String company_code = "";
	private String vendor_number = "";
	private String vendor_name = "";
	private String vendor_city = "";
	private String vendor_sort = "";
	private String vendor_country_key = "";
	private String vendor_tax_no = "";
	private String vendor_account_group = "";
	private String payment_termcode = "";
	private String account = "";
	/**
	 * Unlike the other string fields, banks, bkont, bankl and bankn have no initializer and stay
	 * null until set.
	 */
	private String banks;
	private String bkont;
	private String bankl;
	private String bankn;
	private String bank_type = "";
	
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getCompany_code() {
		return company_code;
	}
	public void setCompany_code(String company_code) {
		this.company_code = company_code;
	}
	public String getVendor_number() {
		return vendor_number;
	}
	public void setVendor_number(String vendor_number) {
		this.vendor_number = vendor_number;
	}
	public String getVendor_name() {
		return vendor_name;
	}
	public void setVendor_name(String vendor_name) {
		this.vendor_name = vendor_name;
	}
	public String getVendor_city() {
		return vendor_city;
	}
	public void setVendor_city(String vendor_city) {
		this.vendor_city = vendor_city;
	}
	public String getVendor_sort() {
		return vendor_sort;
	}
	public void setVendor_sort(String vendor_sort) {
		this.vendor_sort = vendor_sort;
	}
	public String getVendor_country_key() {
		return vendor_country_key;
	}
	public void setVendor_country_key(String vendor_country_key) {
		this.vendor_country_key = vendor_country_key;
	}
	public String getVendor_tax_no() {
		return vendor_tax_no;
	}
	public void setVendor_tax_no(String vendor_tax_no) {
		this.vendor_tax_no = vendor_tax_no;
	}
	public String getVendor_account_group() {
		return vendor_account_group;
	}
	public void setVendor_account_group(String vendor_account_group) {
		this.vendor_account_group = vendor_account_group;
	}
	public String getPayment_termcode() {
		return payment_termcode;
	}
	public void setPayment_termcode(String payment_termcode) {
		this.payment_termcode = payment_termcode;
	}
	public String getAccount() {
		return account;
	}
	public void setAccount(String account) {
		this.account = account;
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
	public String getBank_type() {
		return bank_type;
	}
	public void setBank_type(String bank_type) {
		this.bank_type = bank_type;
	}

}
