/*
 * Struts form bean with the fields brand, typ_kosztu, platnik_id, region, aktywnosc and kl_pl,
 * each a raw string from the request. Validate returns null so nothing is rejected, and reset
 * leaves old values in place.
 */
package com.talrarex.struts.form;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class NrZleceniaForm extends ActionForm {

	private String brand;
	/**
	 * The underscored names carry into the accessors, so the Struts properties and request
	 * parameters are exactly typ_kosztu, platnik_id and kl_pl.
	 */
	private String	typ_kosztu;
	private String	platnik_id;
	private String	region;
	private String	aktywnosc;
	private String	kl_pl;
	
	public ActionErrors validate(ActionMapping mapping,HttpServletRequest request) {
		return null;
	}

	public void reset(ActionMapping mapping,HttpServletRequest request) {
		
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getTyp_kosztu() {
		return typ_kosztu;
	}

	public void setTyp_kosztu(String typ_kosztu) {
		this.typ_kosztu = typ_kosztu;
	}

	public String getPlatnik_id() {
		return platnik_id;
	}

	public void setPlatnik_id(String platnik_id) {
		this.platnik_id = platnik_id;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getAktywnosc() {
		return aktywnosc;
	}

	public void setAktywnosc(String aktywnosc) {
		this.aktywnosc = aktywnosc;
	}

	public String getKl_pl() {
		return kl_pl;
	}

	public void setKl_pl(String kl_pl) {
		this.kl_pl = kl_pl;
	}
	
}
