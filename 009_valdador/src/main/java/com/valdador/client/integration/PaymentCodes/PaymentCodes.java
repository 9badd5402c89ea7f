/*
 * Holds one payment-term row as plain fields with a getter and setter for each, the form the
 * PaymentCodesManager methods hand to Hibernate for save and delete.
 */
package com.valdador.client.integration.PaymentCodes;

public class PaymentCodes {

	/**
	 * Starts at 0; setId is the only method shown that changes it.
	 */
	private long id;
	/**
	 * The String fields start as empty strings and the numeric ones as zero, so a freshly built
	 * instance has no null fields until a setter passes null.
	 */
	private String payterm_code = "";
	private int days_for_payment1 = 0;
	private int days_for_payment2 = 0;
	/**
	 * discount is the only fractional field, held as a double.
	 */
	private double discount = 0;
	private int additional_months_sc = 0;
	private int due_date_sc = 0;
	private String payterm_descr = "";
	private String language = "";

	/**
	 * Konstruktor pusty
	 */
	public PaymentCodes() {
	}

	/**
	 * Getter ID rekordu
	 * 
	 * @return
	 */
	public long getId() {
		return id;
	}

	/**
	 * Setter ID rekordu
	 * 
	 * @param id
	 */
	public void setId(long id) {
		this.id = id;
	}

	public String getPayterm_code() {
		return payterm_code;
	}

	public void setPayterm_code(String payterm_code) {
		this.payterm_code = payterm_code;
	}

	public int getDays_for_payment1() {
		return days_for_payment1;
	}

	public void setDays_for_payment1(int days_for_payment1) {
		this.days_for_payment1 = days_for_payment1;
	}

	public int getDays_for_payment2() {
		return days_for_payment2;
	}

	public void setDays_for_payment2(int days_for_payment2) {
		this.days_for_payment2 = days_for_payment2;
	}

	public double getDiscount() {
		return discount;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
	}

	public int getAdditional_months_sc() {
		return additional_months_sc;
	}

	public void setAdditional_months_sc(int additional_months_sc) {
		this.additional_months_sc = additional_months_sc;
	}

	public int getDue_date_sc() {
		return due_date_sc;
	}

	public void setDue_date_sc(int due_date_sc) {
		this.due_date_sc = due_date_sc;
	}

	public String getPayterm_descr() {
		return payterm_descr;
	}

	public void setPayterm_descr(String payterm_descr) {
		this.payterm_descr = payterm_descr;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

}
