/*
 * Mutable holder for one invoice line item: account, net and gross amounts, currency, contract
 * number, profit center, mpk and a description, each with its own getter and setter.
 * InvoiceExportData keeps a Set of these as its items. No field is validated or defaulted, so
 * every value starts as null.
 */
package com.valdador.client.integration;

public class ITEMSData {
	
	private String account;
	/**
	 * Amounts are boxed Double, so an unset amount is null rather than 0.0, and unboxing it in
	 * arithmetic throws NullPointerException.
	 */
	private Double netWorth;
	private Double grossWorth;
	private String currency;
	private String contractNo;
	private String profitCenter;
	private String mpk;
	private String itemDescription;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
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

	public String getContractNo() {
		return contractNo;
	}

	public void setContractNo(String contractNo) {
		this.contractNo = contractNo;
	}

	public String getProfitCenter() {
		return profitCenter;
	}

	public void setProfitCenter(String profitCenter) {
		this.profitCenter = profitCenter;
	}
	public String getMpk() {
		return mpk;
	}

	public void setMpk(String mpk) {
		this.mpk = mpk;
	}
	
	public String getItemDescription() {
		return itemDescription;
	}

	public void setItemDescription(String itemDescription) {
		this.itemDescription = itemDescription;
	}

}
