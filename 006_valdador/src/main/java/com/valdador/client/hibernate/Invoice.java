/*
 * Holds an invoice's number, date, vendor, registering process id and invoiced totals, with its
 * links to purchase items. Every accessor only gets or sets its field, with no checks.
 */
package com.valdador.client.hibernate;

import java.util.Date;
import java.util.Set;

/**
 * Invoice registered against purchase items: its number, date and vendor, the process that
 * registered it and the invoiced totals.
 */
public class Invoice {

	private Long id;
	private String invoiceNo;
	private Date invoiceDate;
	private String vendor;
	/**
	 * Kept as plain text, with no type or format enforced here.
	 */
	private String invoiceProcessId;
	/**
	 * Quantity and worth are boxed Doubles, so unset totals are null and callers must test for
	 * null before doing arithmetic.
	 */
	private Double invoicedQuantity;
	private Double invoicedWorth;
	/**
	 * Unlike Purchase.items, not initialised, so it is null until setAssociationsWithPurchaseItems
	 * is called.
	 */
	private Set<ItemInvoiceAssociation> associationsWithPurchaseItems;

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getInvoiceNo() {
		return invoiceNo;
	}
	public void setInvoiceNo(String invoiceNo) {
		this.invoiceNo = invoiceNo;
	}
	public Date getInvoiceDate() {
		return invoiceDate;
	}
	public void setInvoiceDate(Date invoiceDate) {
		this.invoiceDate = invoiceDate;
	}
	public String getVendor() {
		return vendor;
	}
	public void setVendor(String vendor) {
		this.vendor = vendor;
	}
	public String getInvoiceProcessId() {
		return invoiceProcessId;
	}
	public void setInvoiceProcessId(String invoiceProcessId) {
		this.invoiceProcessId = invoiceProcessId;
	}
	public Double getInvoicedQuantity() {
		return invoicedQuantity;
	}
	public void setInvoicedQuantity(Double invoicedQuantity) {
		this.invoicedQuantity = invoicedQuantity;
	}
	public Double getInvoicedWorth() {
		return invoicedWorth;
	}
	public void setInvoicedWorth(Double invoicedWorth) {
		this.invoicedWorth = invoicedWorth;
	}
	public Set<ItemInvoiceAssociation> getAssociationsWithPurchaseItems() {
		return associationsWithPurchaseItems;
	}
	public void setAssociationsWithPurchaseItems(Set<ItemInvoiceAssociation> associationsWithPurchaseItems) {
		this.associationsWithPurchaseItems = associationsWithPurchaseItems;
	}

}
