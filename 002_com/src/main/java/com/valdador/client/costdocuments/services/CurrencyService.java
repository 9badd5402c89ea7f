/*
 * Service contract for Currency with Long keys, adding a lookup by symbol and full name.
 */
package com.valdador.client.costdocuments.services;

import com.valdador.pwfl.costdocuments.model.Currency;
import com.valdador.pwfl.support.EditableService;

public interface CurrencyService extends EditableService<Currency, Long>{
	public Currency get(String currency, String fullName);
}
