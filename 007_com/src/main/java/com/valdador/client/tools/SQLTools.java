package com.valdador.client.tools;

import com.valdador.pwfl.search.sql.SQLBuilder;
import com.valdador.pwfl.util.FinderFactory;

import java.util.List;
import java.util.Map;

/**
 * Zapytania SQL do bazy systemu.
 */
public class SQLTools {

	/** Wiersze zapytania, każdy jako mapa kolumn (nazwy jak zwraca baza). */
	public List<Map<String, Object>> selectQuery(String sQuery) {
		return FinderFactory.getSQLFinder().find(new SQLBuilder(sQuery));
	}
}
