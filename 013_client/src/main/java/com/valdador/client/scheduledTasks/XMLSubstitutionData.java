/*
 * Plain data holder for one substitution record read from XML: three person strings, a start and
 * end date-time, and a current flag, plus the XML tag names those values come from.
 * allDataIncluded tells a caller whether the record has all required values.
 */
package com.valdador.client.scheduledTasks;

import org.apache.commons.lang.StringUtils;
import org.joda.time.LocalDateTime;

public class XMLSubstitutionData {

	/**
	 * Each tag constant names the XML element for the field with the matching suffix, e.g.
	 * DATA_OD_TAG "Od" feeds xml_Od; CZY_ZASTEPSWO_AKTUALNE_TAG feeds xml_Aktualne.
	 */
	public static final String ZASTEPSTWO_TAG = "Zastepstwo";
	public static final String ZASTEPOWANY_NR_TAG = "Zastepowany";
	public static final String ZASTEPUJACY_NR_TAG = "Zastepujacy";
	public static final String ZASTEPUJACY_AKC_PROC_FAK_TAG = "ZastepujacyAkceptacjaFaktur";
	public static final String DATA_OD_TAG = "Od";
	public static final String DATA_DO_TAG = "Do";
	public static final String CZY_ZASTEPSWO_AKTUALNE_TAG = "Aktualne";

	private String xml_Zastepowany;
	private String xml_Zastepujacy;
	private String xml_Zastepujacy_o_roli_Akceptujacy_w_procesie_faktur;
	private LocalDateTime xml_Od;
	private LocalDateTime xml_Do;
	/**
	 * Defaults to false until set, so a record missing this tag reads as not current.
	 */
	private boolean xml_Aktualne;

	public String getXml_Zastepowany() {
		return xml_Zastepowany;
	}

	public void setXml_Zastepowany(String xml_Zastepowany) {
		this.xml_Zastepowany = xml_Zastepowany;
	}

	public String getXml_Zastepujacy() {
		return xml_Zastepujacy;
	}

	public void setXml_Zastepujacy(String xml_Zastepujacy) {
		this.xml_Zastepujacy = xml_Zastepujacy;
	}

	public String getXml_Zastepujacy_o_roli_Akceptujacy_w_procesie_faktur() {
		return xml_Zastepujacy_o_roli_Akceptujacy_w_procesie_faktur;
	}

	public void setXml_Zastepujacy_o_roli_Akceptujacy_w_procesie_faktur(
			String xml_Zastepujacy_o_roli_Akceptujacy_w_procesie_faktur) {
		this.xml_Zastepujacy_o_roli_Akceptujacy_w_procesie_faktur = xml_Zastepujacy_o_roli_Akceptujacy_w_procesie_faktur;
	}

	/**
	 * Static accessor for the tag constant; it reads no instance state.
	 */
	public static String getZastepujacyAkcProcFakTag() {
		return ZASTEPUJACY_AKC_PROC_FAK_TAG;
	}

	public LocalDateTime getXml_Od() {
		return xml_Od;
	}

	public void setXml_Od(LocalDateTime xml_Od) {
		this.xml_Od = xml_Od;
	}

	public LocalDateTime getXml_Do() {
		return xml_Do;
	}

	public void setXml_Do(LocalDateTime xml_Do) {
		this.xml_Do = xml_Do;
	}

	public boolean isXml_Aktualne() {
		return xml_Aktualne;
	}

	public void setXml_Aktualne(boolean xml_Aktualne) {
		this.xml_Aktualne = xml_Aktualne;
	}

	/**
	 * True only when all three strings are non-blank and both dates are non-null; xml_Aktualne is
	 * not checked. For example, a record with Od set but Do null returns false.
	 */
	public boolean allDataIncluded() {
		if (StringUtils.isNotBlank(xml_Zastepujacy) && StringUtils.isNotBlank(xml_Zastepowany)
				&& StringUtils.isNotBlank(xml_Zastepujacy_o_roli_Akceptujacy_w_procesie_faktur) && xml_Od != null
				&& xml_Do != null)
			return true;
		return false;
	}

	@Override
	public String toString() {
		return "XMLSubstitutionData [xml_Zastepowany=" + xml_Zastepowany + ", xml_Zastepujacy=" + xml_Zastepujacy
				+ ", xml_Zastepujacy_o_roli_Akceptujacy_w_procesie_faktur="
				+ xml_Zastepujacy_o_roli_Akceptujacy_w_procesie_faktur + ", xml_Od=" + xml_Od + ", xml_Do=" + xml_Do
				+ ", xml_Aktualne=" + xml_Aktualne + "]";
	}

}
