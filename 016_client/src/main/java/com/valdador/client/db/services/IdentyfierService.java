/*
 * Spring service that saves, updates and deletes IdentyfierModel rows through the current
 * Hibernate session. It also picks the free row with the lowest canceledI1dentyfier. Every public
 * method runs in the transaction that the class-level @Transactional opens, and getCurrentSession
 * depends on that transaction.
 */
package com.valdador.client.db.services;

import com.valdador.client.db.models.IdentyfierModel;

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
public class IdentyfierService {

	@Autowired
	private SessionFactory sessionFactory;

	public void saveIdentyfier(IdentyfierModel data) {
		sessionFactory.getCurrentSession().save(data);
	}
	
	public void updateIdentyfier(IdentyfierModel data) {
		sessionFactory.getCurrentSession().update(data);
	}
	
	public void deleteIdentyfier(IdentyfierModel data) {
		sessionFactory.getCurrentSession().delete(data);
	}
	
	public IdentyfierModel getFirstFreeIdentifier() {
		
		// Loads every row whose reused is false, sorted in ascending order, and keeps only the
		// first. For example, free values 7, 3 and 12 give the row holding 3. Returns null when no
		// row is free.
		Criteria criteria = sessionFactory.getCurrentSession().createCriteria(IdentyfierModel.class);
		criteria.add(Restrictions.eq("reused", false));
		criteria.addOrder(Order.asc("canceledI1dentyfier"));
		@SuppressWarnings("unchecked")
		List<IdentyfierModel> list = (ArrayList<IdentyfierModel>) criteria.list();
		if(list!=null && !list.isEmpty()) {
			return list.get(0);
		}
		return null;
	}
	
}
