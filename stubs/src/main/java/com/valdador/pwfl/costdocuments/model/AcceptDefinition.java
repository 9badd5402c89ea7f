/*
 * Stand-in for the platform's cost-document acceptance definition: who accepts (role A1, A2, KS,
 * ...) which category and type of document, up to which limit (-1: none), and whether they are
 * notified. Mapped on the program's table pm_cust_accept_definition.
 */
package com.valdador.pwfl.costdocuments.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

@Entity
@Table(name = "pm_cust_accept_definition")
public class AcceptDefinition {

	@Id
	private Long id;
	@Column(name = "document_category")
	private String documentCategory;
	@Column(name = "document_type")
	private String documentType;
	private String role;
	@Column(name = "user_name")
	private String userName;
	@Column(name = "limit_amount")
	private Integer limitAmout;
	@Column(name = "send_notification")
	private String sendNotification;

	public String getUserName() {
		return userName;
	}

	public Integer getLimitAmout() {
		return limitAmout;
	}

	public void setLimitAmout(Integer limitAmout) {
		this.limitAmout = limitAmout;
	}

	public String getSendNotification() {
		return sendNotification;
	}
}
