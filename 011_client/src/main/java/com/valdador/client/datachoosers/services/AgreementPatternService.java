/*
 * Looks up agreement patterns whose name contains a search key, for use in a data chooser. The
 * single method runs inside a Spring transaction on the Hibernate session bound to it.
 */
package com.valdador.client.datachoosers.services;

import com.valdador.client.datachoosers.models.AgreementPatternModel;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class AgreementPatternService {

	@Autowired
	private SessionFactory sessionFactory;

	/**
	 * Metoda zwraca listę AgreementPatternModel, których nazwa zawiera ciąg
	 * podany w parametrze dcKey
	 */
	public List<AgreementPatternModel> get(String dcKey) {
		// Only rows with both patternName and agreementId set are returned, sorted by patternName.
		// ilike matches case-insensitively anywhere in the name, so the key "ab" matches "Lab
		// Form".
		Criteria criteria = sessionFactory.getCurrentSession().createCriteria(AgreementPatternModel.class);

		criteria.addOrder(Order.asc("patternName"));
		criteria.add(Restrictions.isNotNull("patternName"));
		criteria.add(Restrictions.isNotNull("agreementId"));
		criteria.add(Restrictions.ilike("patternName", "%" + dcKey + "%"));

		@SuppressWarnings("unchecked")
		List<AgreementPatternModel> list = (ArrayList) criteria.list();
		// An empty match gives null rather than an empty list, so callers must check for null.
		if (list == null || list.isEmpty()) {
			return null;
		} else {
			return list;
		}
	}

}
