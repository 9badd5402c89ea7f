/*
 * Spring service for RR invoice headers and their decree rows. It reads records whose status
 * columns are set to ACT (or ERR for payment) and lets callers write changes back with update. It
 * offers no save or delete, so it only modifies rows that already exist. Each method runs in the
 * transaction from the class-level @Transactional, which the current Hibernate session needs.
 */
package com.valdador.client.db.services;

import com.valdador.client.db.models.QADRRDecreeDataModel;
import com.valdador.client.db.models.QADRRHeaderDataModel;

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
public class QADRRDataService {
	
	@Autowired
	private SessionFactory sessionFactory;
	
	public void updateHeader(QADRRHeaderDataModel data) {
		sessionFactory.getCurrentSession().update(data);
	}
	
	public void updateDecree(QADRRDecreeDataModel data) {
		sessionFactory.getCurrentSession().update(data);
	}
	
	public List<QADRRHeaderDataModel> getReadyRRInvoices() {
		Criteria criteria = sessionFactory.getCurrentSession().createCriteria(QADRRHeaderDataModel.class);
		criteria.add(Restrictions.isNotNull("identyfikator"));
        // Matches any header with statusImportuZQAD set to ACT and a non-null identyfikator,
        // across all identifiers. An empty result comes back as null, not as an empty list.
        criteria.add(Restrictions.eq("statusImportuZQAD", "ACT"));
        @SuppressWarnings("unchecked")
		List<QADRRHeaderDataModel> list = (ArrayList<QADRRHeaderDataModel>) criteria.list();
        if(list!=null && !list.isEmpty()) {
        	return list;
        }
        return null;
	}
	
	public QADRRHeaderDataModel getResponsePaymentRRInvoiceByIdentifier(String identifier) {
		Criteria criteria = sessionFactory.getCurrentSession().createCriteria(QADRRHeaderDataModel.class);
		criteria.add(Restrictions.isNotNull("identyfikator"));
        criteria.add(Restrictions.eq("identyfikator", identifier));
        // Only headers whose statusPlatnosciQAD is ACT or ERR are found. Returns the first match,
        // or null.
        criteria.add(Restrictions.or(Restrictions.eq("statusPlatnosciQAD", "ACT"), 
        		Restrictions.eq("statusPlatnosciQAD", "ERR")));
        @SuppressWarnings("unchecked")
		List<QADRRHeaderDataModel> list = (ArrayList<QADRRHeaderDataModel>) criteria.list();
        if(list!=null && !list.isEmpty()) {
        	return list.get(0);
        }
        return null;
	}
	
	public List<QADRRDecreeDataModel> getReadyRRDecreeRowsByIdentifier(String identifier) {
		Criteria criteria = sessionFactory.getCurrentSession().createCriteria(QADRRDecreeDataModel.class);
		criteria.add(Restrictions.isNotNull("identyfikator"));
        criteria.add(Restrictions.eq("identyfikator", identifier));
        // Keeps rows whose statusZQAD is ACT, sorted by nrLinii ascending. Returns null when none
        // match.
        criteria.add(Restrictions.eq("statusZQAD", "ACT"));
        criteria.addOrder(Order.asc("nrLinii"));
        @SuppressWarnings("unchecked")
		List<QADRRDecreeDataModel> list = (ArrayList<QADRRDecreeDataModel>) criteria.list();
        if(list!=null && !list.isEmpty()) {
        	return list;
        }
        return null;
	}
	
}
