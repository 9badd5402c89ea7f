/*
 * Carries one material as get/set properties: id, number, name and language, with no logic of its
 * own.
 */
package com.valdador.client.integration.Materials;

/**
 * SAP master data: one material, kept through MaterialsManager (written by SAPSynchronization).
 */
public class Materials {

	private long id;
	private String material_number = "";
	private String material_name = "";
	/**
	 * The name is kept with its language, so the same material number may appear once per
	 * language.
	 */
	private String language = "";

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getMaterial_number() {
		return material_number;
	}

	public void setMaterial_number(String material_number) {
		this.material_number = material_number;
	}

	public String getMaterial_name() {
		return material_name;
	}

	public void setMaterial_name(String material_name) {
		this.material_name = material_name;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}
}
