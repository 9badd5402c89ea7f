/*
 * Maps one row of pm_cust_wc_req_acceptance to fields with getters and setters. Brand, sales
 * channel and login are free strings that the class does not check, and the id has no setter
 * because the database assigns it.
 */
package com.valdador.client.db.models;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.io.Serializable;

/**
 * One row of pm_cust_wc_req_acceptance: the login of a user who accepts requests of a brand and
 * sales channel, or "<ANY>" when any user may.
 */
@Entity
@Table(name = "pm_cust_wc_req_acceptance")
public class ReqAcceptance implements Serializable {

	/**
	 * Fixed version for Java serialization; it has to stay the same while serialized instances
	 * must remain readable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Filled by the database's identity column on insert, so the id is null on a new instance
	 * until it is persisted.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@Column(name = "brand")
	private String brand;

	@Column(name = "sales_channel")
	private String salesChannel;

	@Column(name = "accept_user_login")
	private String acceptUserLogin;

	public Long getId() {
		return id;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getSalesChannel() {
		return salesChannel;
	}

	public void setSalesChannel(String salesChannel) {
		this.salesChannel = salesChannel;
	}

	public String getAcceptUserLogin() {
		return acceptUserLogin;
	}

	public void setAcceptUserLogin(String acceptUserLogin) {
		this.acceptUserLogin = acceptUserLogin;
	}
}
