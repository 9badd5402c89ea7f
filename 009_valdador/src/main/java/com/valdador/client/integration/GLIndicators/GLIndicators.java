package com.valdador.client.integration.GLIndicators;

/**
 * SAP master data: one special G/L indicator, kept through GLIndicatorsManager (written by SAPSynchronization).
 */
public class GLIndicators {

	private long id;
	private String indicator = "";
	private String description = "";

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getIndicator() {
		return indicator;
	}

	public void setIndicator(String indicator) {
		this.indicator = indicator;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
