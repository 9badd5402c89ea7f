/*
 * Root of the JSON configuration, which maps each group name under "grupy_dokumentow" to its
 * document group; the map stays empty when that key is absent.
 */
package com.talrarex.util.extension.P0063.config;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class DodanieDoArchiwumConfig
{
	@SerializedName("grupy_dokumentow")
	private Map<String, GrupaDokumentow> grupy_dokumentow = new HashMap<>();

	public Map<String, GrupaDokumentow> getGrupy_dokumentow() {
		return grupy_dokumentow;
	}

	public void setGrupy_dokumentow(Map<String, GrupaDokumentow> grupy_dokumentow) {
		this.grupy_dokumentow = grupy_dokumentow;
	}
}
