/*
 * Spring service "currencyService" that delegates currency storage and lookup to the injected
 * CurrencyDao.
 */
package com.valdador.client.costdocuments.services;

import com.valdador.client.costdocuments.repositories.CurrencyDao;
import com.valdador.pwfl.costdocuments.model.Currency;
import com.valdador.pwfl.util.EditableServiceImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("currencyService")
public class CurrencyServiceImpl extends EditableServiceImpl<Currency, Long, CurrencyDao> implements CurrencyService {

	/**
	 * Setter injection fills the dao field used by the inherited methods and by get below.
	 */
	@Override
	@Autowired
	public void setDao(CurrencyDao dao) {
		this.dao = dao;
	}

	@Override
	@Transactional
	public Currency get(String currency, String fullName) {
		// Runs within a transaction and returns the DAO's first match, or null.
		return ((CurrencyDao) dao).get(currency, fullName);
	}

}
