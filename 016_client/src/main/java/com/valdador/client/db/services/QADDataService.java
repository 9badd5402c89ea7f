/*
 * Spring service with save, update, delete and lookup operations over four QAD tables: one header
 * per identyfikator, plus three kinds of decree rows linked to it by the same identyfikator.
 * Writes go straight to the current Hibernate session. Every read is a Criteria query that filters
 * on identyfikator, and some also filter on status columns. Each public method runs in the
 * transaction from the class-level @Transactional, so objects passed in reach the database by
 * commit at the latest.
 */
package com.valdador.client.db.services;

import com.valdador.client.db.models.QADDecreeDataModel;
import com.valdador.client.db.models.QADHeaderDataModel;
import com.valdador.client.db.models.QADPZDecreeDataModel;
import com.valdador.client.db.models.QADResponseDecreeDataModel;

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
public class QADDataService {
	
	@Autowired
	private SessionFactory sessionFactory;

	/**
	 * save gives a transient header an identifier and schedules its insert. update reattaches a
	 * detached header, so its state is written when the session flushes.
	 */
	public void saveHeader(QADHeaderDataModel data) {
		sessionFactory.getCurrentSession().save(data);
	}
	
	public void updateHeader(QADHeaderDataModel data) {
		sessionFactory.getCurrentSession().update(data);
	}
	
	public void deleteHeader(QADHeaderDataModel data) {
		sessionFactory.getCurrentSession().delete(data);
	}
	
	/**
	 * Writes for decree, PZ decree and response decree rows work the same way as the header
	 * writes, each on its own mapped model type.
	 */
	public void saveDecree(QADDecreeDataModel data) {
		sessionFactory.getCurrentSession().save(data);
	}
	
	public void updateDecree(QADDecreeDataModel data) {
		sessionFactory.getCurrentSession().update(data);
	}
	
	public void deleteDecree(QADDecreeDataModel data) {
		sessionFactory.getCurrentSession().delete(data);
	}
	
	public void savePZDecree(QADPZDecreeDataModel data) {
		sessionFactory.getCurrentSession().save(data);
	}
	
	public void updatePZDecree(QADPZDecreeDataModel data) {
		sessionFactory.getCurrentSession().update(data);
	}
	
	public void deletePZDecree(QADPZDecreeDataModel data) {
		sessionFactory.getCurrentSession().delete(data);
	}
	
	public void saveResponseDecree(QADResponseDecreeDataModel data) {
		sessionFactory.getCurrentSession().save(data);
	}
	
	public void updateResponseDecree(QADResponseDecreeDataModel data) {
		sessionFactory.getCurrentSession().update(data);
	}
	
	public void deleteResponseDecree(QADResponseDecreeDataModel data) {
		sessionFactory.getCurrentSession().delete(data);
	}
	
	/**
	 * Returns the first matching header, or null when there is none. If several rows share the
	 * identyfikator, which one comes back depends on database order, because the query adds no
	 * ordering.
	 */
	public QADHeaderDataModel getHeaderByIdentifier(String identifier) {
		
		Criteria criteria = sessionFactory.getCurrentSession().createCriteria(QADHeaderDataModel.class);
		criteria.add(Restrictions.isNotNull("identyfikator"));
        criteria.add(Restrictions.eq("identyfikator", identifier));
        @SuppressWarnings("unchecked")
		List<QADHeaderDataModel> list = (ArrayList<QADHeaderDataModel>) criteria.list();
        if(list!=null && !list.isEmpty()) {
        	return list.get(0);
        }
		return null; 
	}
	
	public QADHeaderDataModel getProcessedResponseHeaderByIdentifier(String identifier) {
		
		// A header matches only when statusDoQAD is FIN, statusDekretacjiQAD is ACT or ERR, and
		// statusPlatnosciQAD is NA. For example, FIN/ERR/NA matches here, while FIN/ACT/ACT
		// matches only getPaymentResponseHeaderByIdentifier.
		Criteria criteria = sessionFactory.getCurrentSession().createCriteria(QADHeaderDataModel.class);
		criteria.add(Restrictions.isNotNull("identyfikator"));
        criteria.add(Restrictions.eq("identyfikator", identifier));
        criteria.add(Restrictions.eq("statusDoQAD", "FIN"));
        criteria.add(Restrictions.or(Restrictions.eq("statusDekretacjiQAD", "ACT"), 
        		Restrictions.eq("statusDekretacjiQAD", "ERR")));
        criteria.add(Restrictions.eq("statusPlatnosciQAD", "NA"));
        @SuppressWarnings("unchecked")
		List<QADHeaderDataModel> list = (ArrayList<QADHeaderDataModel>) criteria.list();
        if(list!=null && !list.isEmpty()) {
        	return list.get(0);
        }
		return null; 
	}
	
	public QADHeaderDataModel getPaymentResponseHeaderByIdentifier(String identifier) {
		
		// Narrower than the processed-response query: all three statuses must be exactly FIN, ACT
		// and ACT. A header with an ERR decree status or an NA payment status is not returned.
		Criteria criteria = sessionFactory.getCurrentSession().createCriteria(QADHeaderDataModel.class);
		criteria.add(Restrictions.isNotNull("identyfikator"));
        criteria.add(Restrictions.eq("identyfikator", identifier));
        criteria.add(Restrictions.eq("statusDoQAD", "FIN"));
        criteria.add(Restrictions.eq("statusDekretacjiQAD", "ACT"));
        criteria.add(Restrictions.eq("statusPlatnosciQAD", "ACT"));
        @SuppressWarnings("unchecked")
		List<QADHeaderDataModel> list = (ArrayList<QADHeaderDataModel>) criteria.list();
        if(list!=null && !list.isEmpty()) {
        	return list.get(0);
        }
		return null; 
	}
	
	public QADDecreeDataModel getDecreeRowByIdentifierAndIndex(String identifier, int index) {
		
		Criteria criteria = sessionFactory.getCurrentSession().createCriteria(QADDecreeDataModel.class);
		criteria.add(Restrictions.isNotNull("identyfikator"));
        criteria.add(Restrictions.eq("identyfikator", identifier));
        // nrLinii is compared with the int index, so the line number must match exactly. Returns
        // the first row found, or null.
        criteria.add(Restrictions.eq("nrLinii", index));
        @SuppressWarnings("unchecked")
		List<QADDecreeDataModel> list = (ArrayList<QADDecreeDataModel>) criteria.list();
        if(list!=null && !list.isEmpty()) {
        	return list.get(0);
        }
		return null; 
	}
	
	public QADPZDecreeDataModel getPZDecreeRowByIdentifierAndPZId(String identifier, Long pzId) {
		
		Criteria criteria = sessionFactory.getCurrentSession().createCriteria(QADPZDecreeDataModel.class);
		criteria.add(Restrictions.isNotNull("identyfikator"));
        criteria.add(Restrictions.eq("identyfikator", identifier));
        // pzId is compared as given. Returns the first matching PZ decree row for the
        // identyfikator, or null when there is none.
        criteria.add(Restrictions.eq("pzId", pzId));
        @SuppressWarnings("unchecked")
		List<QADPZDecreeDataModel> list = (ArrayList<QADPZDecreeDataModel>) criteria.list();
        if(list!=null && !list.isEmpty()) {
        	return list.get(0);
        }
		return null; 
	}
	
	public List<QADDecreeDataModel> getDecreeRowsByIdentifier(String identifier) {
		
		Criteria criteria = sessionFactory.getCurrentSession().createCriteria(QADDecreeDataModel.class);
		criteria.add(Restrictions.isNotNull("identyfikator"));
        criteria.add(Restrictions.eq("identyfikator", identifier));
        @SuppressWarnings("unchecked")
		List<QADDecreeDataModel> list = (ArrayList<QADDecreeDataModel>) criteria.list();
        // An empty result is turned into null, so callers must check for null rather than for an
        // empty list. The same holds for every other method here that returns a list.
        if(list!=null && !list.isEmpty()) {
        	return list;
        }
		return null; 
	}
	
	public List<QADPZDecreeDataModel> getPZDecreeRowsByIdentifier(String identifier) {
		
		Criteria criteria = sessionFactory.getCurrentSession().createCriteria(QADPZDecreeDataModel.class);
		criteria.add(Restrictions.isNotNull("identyfikator"));
        criteria.add(Restrictions.eq("identyfikator", identifier));
        @SuppressWarnings("unchecked")
		List<QADPZDecreeDataModel> list = (ArrayList<QADPZDecreeDataModel>) criteria.list();
        if(list!=null && !list.isEmpty()) {
        	return list;
        }
		return null; 
	}
	
	public List<QADResponseDecreeDataModel> getResponseDecreeRowsByIdentifier(String identifier) {
		
		Criteria criteria = sessionFactory.getCurrentSession().createCriteria(QADResponseDecreeDataModel.class);
		criteria.add(Restrictions.isNotNull("identyfikator"));
		criteria.add(Restrictions.isNotNull("nrLinii"));
        criteria.add(Restrictions.eq("identyfikator", identifier));
        criteria.add(Restrictions.or(Restrictions.eq("statusDoQAD", "ACT"), 
        		Restrictions.eq("statusDoQAD", "ERR")));
        criteria.addOrder(Order.asc("nrLinii"));
        @SuppressWarnings("unchecked")
		List<QADResponseDecreeDataModel> list = (ArrayList<QADResponseDecreeDataModel>) criteria.list();
        if(list!=null && !list.isEmpty()) {
        	return list;
        }
		return null; 
	}
	
}
