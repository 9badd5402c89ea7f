/*
 * Carries one plant as get/set properties: id, area, company code, plant key, name, city, address
 * and language. Each text field starts as an empty string and the id as 0 until a setter stores a
 * value as given.
 */
package com.valdador.client.integration.Plants;

/**
 * SAP master data: one plant, kept through PlantsManager (written by SAPSynchronization).
 */
public class Plants {

	private long id;
	private String area = "";
	private String company_code = "";
	/**
	 * The plant key is a string distinct from name, and setting one does not touch the other.
	 */
	private String plant = "";
	private String name = "";
	private String city = "";
	/**
	 * Stored separately from city, and nothing here builds one from the other.
	 */
	private String address = "";
	private String language = "";

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getCompany_code() {
		return company_code;
	}

	public void setCompany_code(String company_code) {
		this.company_code = company_code;
	}

	public String getPlant() {
		return plant;
	}

	public void setPlant(String plant) {
		this.plant = plant;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}
}
