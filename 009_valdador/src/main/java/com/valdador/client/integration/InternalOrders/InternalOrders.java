/*
 * Carries one internal order as get/set properties: id, company code, order number and
 * description.
 */
package com.valdador.client.integration.InternalOrders;

/**
 * SAP master data: one internal order, kept through InternalOrdersManager (written by SAPSynchronization).
 */
public class InternalOrders {

	private long id;
	private String company_code = "";
	/**
	 * Text, so an order number with leading zeros keeps them; like every text field it starts
	 * empty, not null.
	 */
	private String order_number = "";
	private String description = "";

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

	public String getOrder_number() {
		return order_number;
	}

	public void setOrder_number(String order_number) {
		this.order_number = order_number;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
