/*
 * Holds a purchase with its name, PLN net worth, date, applicant, supplier and task numbers,
 * status and set of items. The accessors only get and set the fields.
 */
package com.valdador.client.hibernate;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * Purchase request: its data from the request form and its lines. A new request has no lines.
 */
public class Purchase {

	/**
	 * A String id, unlike the Long ids of CurrencyExchange, Invoice and Vendor.
	 */
	private String id;
	private String name;
	/**
	 * Boxed, so an unset worth is null, not zero.
	 */
	private Double plnNetWorth;
	private Date date;
	private String applicant;
	private String supplierNo;
	private String taskNo;
	private String status;
	/**
	 * Starts as an empty HashSet, so getItems on a new object is never null unless setItems(null)
	 * is called. setItems replaces the set itself rather than copying into it.
	 */
	private Set<PurchaseItem> items = new HashSet<>();

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public Double getPlnNetWorth() {
		return plnNetWorth;
	}
	public void setPlnNetWorth(Double plnNetWorth) {
		this.plnNetWorth = plnNetWorth;
	}
	public Date getDate() {
		return date;
	}
	public void setDate(Date date) {
		this.date = date;
	}
	public String getApplicant() {
		return applicant;
	}
	public void setApplicant(String applicant) {
		this.applicant = applicant;
	}
	public String getSupplierNo() {
		return supplierNo;
	}
	public void setSupplierNo(String supplierNo) {
		this.supplierNo = supplierNo;
	}
	public String getTaskNo() {
		return taskNo;
	}
	public void setTaskNo(String taskNo) {
		this.taskNo = taskNo;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public Set<PurchaseItem> getItems() {
		return items;
	}
	public void setItems(Set<PurchaseItem> items) {
		this.items = items;
	}

}
