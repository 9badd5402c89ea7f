/*
 * Looks up legal forms for a data chooser, either by a key contained in legalFormType or by id,
 * using the transactional Hibernate session. Both lookups return null when nothing matches.
 */
package com.valdador.client.datachoosers.services;

import com.valdador.client.datachoosers.models.LegalFormModel;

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
public class LegalFormService {

	@Autowired
	private SessionFactory sessionFactory;

	public List<LegalFormModel> getByDCKEY(String dcKey) {
		Criteria criteria = sessionFactory.getCurrentSession().createCriteria(LegalFormModel.class);

		// Results are sorted by legalFormType and rows without one are skipped. The key matches
		// case-insensitively anywhere in the text, and any % or _ in it acts as a wildcard.
		criteria.addOrder(Order.asc("legalFormType"));
		criteria.add(Restrictions.isNotNull("legalFormType"));
		criteria.add(Restrictions.ilike("legalFormType", "%" + dcKey + "%"));

		@SuppressWarnings("unchecked")
		List<LegalFormModel> list = (ArrayList) criteria.list();
		if (list == null || list.isEmpty()) {
			return null;
		} else {
			return list;
		}
	}

	/**
	 * Queries through Criteria and takes the first row of the list, so an unknown id gives null
	 * through the empty-list branch.
	 */
	public LegalFormModel getById(Long id) {
		Criteria criteria = sessionFactory.getCurrentSession().createCriteria(LegalFormModel.class);
		criteria.add(Restrictions.eq("id", id));

		@SuppressWarnings("unchecked")
		List<LegalFormModel> list = (ArrayList) criteria.list();
		if (list == null || list.isEmpty()) {
			return null;
		} else {
			return list.get(0);
		}

	}
}
