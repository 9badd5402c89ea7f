/*
 * Saves, updates, deletes and looks up ReqAcceptance records through the Hibernate session bound
 * to the current transaction. The class-level @Transactional runs each public call in a
 * transaction.
 */
package com.valdador.client.db.services;

import com.valdador.client.db.models.ReqAcceptance;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ReqAcceptanceService {

	@Autowired
	private SessionFactory sessionFactory;
	
	public void save(ReqAcceptance data){
		sessionFactory.getCurrentSession().save(data);
	}
	
	public void update(ReqAcceptance data){
		sessionFactory.getCurrentSession().update(data);
	}
	
	public void delete(ReqAcceptance data){
		sessionFactory.getCurrentSession().delete(data);
	}	

	
	@SuppressWarnings("unchecked")
	public List<ReqAcceptance> findAcceptanceUser (String brand, String salesChannel){
		Criteria criteria = sessionFactory.getCurrentSession().createCriteria(ReqAcceptance.class);
		// ilike compares without regard to case and uses each value as the whole pattern, so both
		// fields must match exactly apart from case unless the caller passes SQL wildcards.
		criteria.add(Restrictions.ilike("brand", brand));
		criteria.add(Restrictions.ilike("salesChannel", salesChannel));
		List<ReqAcceptance> list = (ArrayList<ReqAcceptance>) criteria.list();
		// Callers get null, not an empty list, when nothing matches, so they must check for null.
		if(list != null && !list.isEmpty()){
			return list;
		}else{
			return null;
		}		
	}	
}
