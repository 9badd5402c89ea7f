/*
 * Hibernate implementation of CurrencyDao, registered under the name "currencyDao" for injection
 * into the currency service.
 */
package com.valdador.client.costdocuments.repositories;

import com.valdador.pwfl.costdocuments.model.Currency;
import com.valdador.pwfl.support.HibernateEditableDao;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository("currencyDao")
public class CurrencyDaoImpl extends HibernateEditableDao<Currency, Long> implements CurrencyDao{

	@Override
	@Transactional
	public Currency get(String currency, String fullName) {
        DetachedCriteria criteria = DetachedCriteria.forClass(Currency.class);
        // "waluta" and "pelna_nazwa" are Currency's mapped property names, and both conditions
        // must hold.
        criteria.add(Restrictions.eq("waluta", currency));
        criteria.add(Restrictions.eq("pelna_nazwa", fullName)); 
        List<Currency> list = findByCriteria(criteria);
        // If several rows match, the first one returned by the query wins. No match yields null,
        // which the scheduled task takes as "save new".
        if (list != null && !list.isEmpty()) {
        	return list.get(0);
        } 
        return null;
	}

}
