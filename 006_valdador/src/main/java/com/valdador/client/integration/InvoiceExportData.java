/*
 * Mutable carrier for one invoice being exported. It holds header values (number, type, date,
 * amounts, currency, vendor, document id, link), an optional POSData pair and a Set of ITEMSData
 * line items. Callers fill it through setters and read it back through getters, and nothing is
 * validated or computed. A POSData can only be filled through setPosData, which builds a fresh
 * instance bound to this object.
 */
package com.valdador.client.integration;

import java.util.Date;
import java.util.Set;

public class InvoiceExportData {

	private String invoiceNo;
	private String documentType;
	private Date invoiceDate;
	private Double netWorth;
	private Double grossWorth;
	private String currency;
	private String economicUnit;
	private String paymentConditionId;
	private String vendorNo;
	private String documentId;
	private String link;
	/**
	 * posData and itemsData are package-private, so classes in this package can read or replace
	 * them directly without the accessors.
	 */
	POSData posData;
	/**
	 * ITEMSData does not override equals or hashCode, so this Set keeps items by identity: two
	 * items with identical values are both kept.
	 */
	Set<ITEMSData> itemsData;

	public class POSData {
		String SAPOrderNumber;
		String PZnumbers;

		public String getSAPOrderNumber() {
			return SAPOrderNumber;
		}

		/**
		 * Private setters stop outside code from changing a POSData after it is built. The
		 * enclosing class may still call them, as setPosData does.
		 */
		private void setSAPOrderNumber(String SAPOrderNumber) {
			this.SAPOrderNumber = SAPOrderNumber;
		}

		public String getPZnumbers() {
			return PZnumbers;
		}

		private void setPZnumbers(String PZnumbers) {
			this.PZnumbers = PZnumbers;
		}
	}

	public String getInvoiceNo() {
		return invoiceNo;
	}

	public void setInvoiceNo(String invoiceNo) {
		this.invoiceNo = invoiceNo;
	}

	public String getDocumentType() {
		return documentType;
	}

	public void setDocumentType(String documentType) {
		this.documentType = documentType;
	}

	public Date getInvoiceDate() {
		return invoiceDate;
	}

	public void setInvoiceDate(Date invoiceDate) {
		this.invoiceDate = invoiceDate;
	}

	public Double getNetWorth() {
		return netWorth;
	}

	public void setNetWorth(Double netWorth) {
		this.netWorth = netWorth;
	}

	public Double getGrossWorth() {
		return grossWorth;
	}

	public void setGrossWorth(Double grossWorth) {
		this.grossWorth = grossWorth;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getEconomicUnit() {
		return economicUnit;
	}

	public void setEconomicUnit(String economicUnit) {
		this.economicUnit = economicUnit;
	}

	public String getPaymentConditionId() {
		return paymentConditionId;
	}

	public void setPaymentConditionId(String paymentConditionId) {
		this.paymentConditionId = paymentConditionId;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public POSData getPosData() {
		return posData;
	}

	/**
	 * Replaces any earlier POSData with a new object instead of editing the old one, so a POSData
	 * fetched earlier through getPosData keeps its old values. Null arguments are stored as given.
	 */
	public void setPosData(String SAPOrderNumber, String PZnumbers) {
		InvoiceExportData.POSData newPosData = this.new POSData();
		newPosData.setSAPOrderNumber(SAPOrderNumber);
		newPosData.setPZnumbers(PZnumbers);
		posData = newPosData;
	}

	public String getVendorNo() {
		return vendorNo;
	}

	public void setVendorNo(String vendorNo) {
		this.vendorNo = vendorNo;
	}

	public String getDocumentId() {
		return documentId;
	}

	public void setDocumentId(String documentId) {
		this.documentId = documentId;
	}

	public Set<ITEMSData> getItemsData() {
		return itemsData;
	}

	public void setItemsData(Set<ITEMSData> itemsData) {
		this.itemsData = itemsData;
	}

}
