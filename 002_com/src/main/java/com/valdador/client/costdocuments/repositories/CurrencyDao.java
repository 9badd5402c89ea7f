/*
 * Data access contract for Currency entities with Long keys, adding a lookup by symbol and full
 * name.
 */
package com.valdador.client.costdocuments.repositories;

import com.valdador.pwfl.costdocuments.model.Currency;
import com.valdador.pwfl.support.EditableDao;

public interface CurrencyDao extends EditableDao<Currency, Long>{
	public Currency get(String currency, String fullName);
}
