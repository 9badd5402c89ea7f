/*
 * Carries one product hierarchy entry as get/set properties: id, hierarchy key, description and
 * language.
 */
package com.valdador.client.integration.ProductsHierarchy;

/**
 * SAP master data: one product hierarchy node, kept through ProductsHierarchyManager (written by SAPSynchronization).
 */
public class ProductsHierarchy {

	private long id;
	/**
	 * The key is plain text; nothing here splits it into levels or checks its length.
	 */
	private String product_hierarchy = "";
	private String description = "";
	private String language = "";

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getProduct_hierarchy() {
		return product_hierarchy;
	}

	public void setProduct_hierarchy(String product_hierarchy) {
		this.product_hierarchy = product_hierarchy;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}
}
