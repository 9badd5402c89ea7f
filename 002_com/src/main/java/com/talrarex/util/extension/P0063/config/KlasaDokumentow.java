/*
 * Settings of one document class as Gson reads them from the JSON configuration: a numeric id, a
 * name, three regexp and replace strings, six name strings and a String-to-Long mapping, all
 * exposed through plain getters and setters.
 */
package com.talrarex.util.extension.P0063.config;

import java.util.HashMap;
import java.util.Map;

public class KlasaDokumentow
{
	/**
	 * A primitive long, so a missing id key leaves 0 rather than null.
	 */
	private long id;
	private String nazwa;
	private String regexp_in;
	private String regexp_group;
	private String replace_group;
	
	/**
	 * Every string field is null when its key is absent from the JSON.
	 */
	private String nazwa_placowka;
	private String nazwa_kod_kreskowy;
	private String nazwa_typ_dokumentu;
	private String nazwa_data_archiwizacji;
	private String nazwa_status;
	private String nazwa_id_dokumentu; 
	
	
	/**
	 * Starts as an empty map; the setter replaces the reference and the getter returns the live
	 * map, not a copy.
	 */
	private Map<String, Long> mapping = new HashMap<>();

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getNazwa() {
		return nazwa;
	}

	public void setNazwa(String nazwa) {
		this.nazwa = nazwa;
	}

	public String getRegexp_in() {
		return regexp_in;
	}

	public void setRegexp_in(String regexp_in) {
		this.regexp_in = regexp_in;
	}

	public String getRegexp_group() {
		return regexp_group;
	}

	public void setRegexp_group(String regexp_group) {
		this.regexp_group = regexp_group;
	}

	public String getReplace_group() {
		return replace_group;
	}

	public void setReplace_group(String replace_group) {
		this.replace_group = replace_group;
	}

	public String getNazwa_placowka() {
		return nazwa_placowka;
	}

	public void setNazwa_placowka(String nazwa_placowka) {
		this.nazwa_placowka = nazwa_placowka;
	}

	public String getNazwa_kod_kreskowy() {
		return nazwa_kod_kreskowy;
	}

	public void setNazwa_kod_kreskowy(String nazwa_kod_kreskowy) {
		this.nazwa_kod_kreskowy = nazwa_kod_kreskowy;
	}

	public String getNazwa_typ_dokumentu() {
		return nazwa_typ_dokumentu;
	}

	public void setNazwa_typ_dokumentu(String nazwa_typ_dokumentu) {
		this.nazwa_typ_dokumentu = nazwa_typ_dokumentu;
	}

	public String getNazwa_data_archiwizacji() {
		return nazwa_data_archiwizacji;
	}

	public void setNazwa_data_archiwizacji(String nazwa_data_archiwizacji) {
		this.nazwa_data_archiwizacji = nazwa_data_archiwizacji;
	}

	public String getNazwa_status() {
		return nazwa_status;
	}

	public void setNazwa_status(String nazwa_status) {
		this.nazwa_status = nazwa_status;
	}

	public String getNazwa_id_dokumentu() {
		return nazwa_id_dokumentu;
	}

	public void setNazwa_id_dokumentu(String nazwa_id_dokumentu) {
		this.nazwa_id_dokumentu = nazwa_id_dokumentu;
	}

	public Map<String, Long> getMapping() {
		return mapping;
	}

	public void setMapping(Map<String, Long> mapping) {
		this.mapping = mapping;
	}
}
