/*
 * Struts form bean for a full-text search request, with the fields dokladnie and fraza and the
 * multi-valued wybrane_klasy. Validation always passes, and reset keeps prior values.
 */
package com.talrarex.struts.form;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class FullTextSearchForm extends ActionForm {

	private String dokladnie;
	private String fraza;

	/**
	 * Filled with all values of the repeated wybrane_klasy parameter; the getter hands back this
	 * same array, not a copy.
	 */
	private String[] wybrane_klasy;

	public ActionErrors validate(ActionMapping mapping,
			HttpServletRequest request) {
		return null;
	}

	public void reset(ActionMapping mapping, HttpServletRequest request) {

	}

	public String getDokladnie() {
		return dokladnie;
	}

	public void setDokladnie(String dokladnie) {
		this.dokladnie = dokladnie;
	}

	public String getFraza() {
		return fraza;
	}

	public void setFraza(String fraza) {
		this.fraza = fraza;
	}

	public String[] getWybrane_klasy() {
		return wybrane_klasy;
	}

	public void setWybrane_klasy(String[] wybrane_klasy) {
		this.wybrane_klasy = wybrane_klasy;
	}

}
