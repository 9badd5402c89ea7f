/*
 * One document group, whose "klasy_dokumentow" JSON object has string keys that Gson converts into
 * the Long keys of the class map.
 */
package com.talrarex.util.extension.P0063.config;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class GrupaDokumentow
{
	@SerializedName("klasy_dokumentow")
	private Map<Long, KlasaDokumentow> klasy_dokumentow = new HashMap<>();

	public Map<Long, KlasaDokumentow> getKlasy_dokumentow() {
		return klasy_dokumentow;
	}

	public void setKlasy_dokumentow(Map<Long, KlasaDokumentow> klasy_dokumentow) {
		this.klasy_dokumentow = klasy_dokumentow;
	}
}
