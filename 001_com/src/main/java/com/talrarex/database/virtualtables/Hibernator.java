/*
 * Generic Hibernate helpers that save, list or delete any mapped object on the HibernateUtil
 * session, each in its own transaction. If the commit fails, the transaction is rolled back and
 * the commit exception is rethrown to the caller.
 */
package com.talrarex.database.virtualtables;

import com.talrarex.database.hibernate.HibernateUtil;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class Hibernator {

	public static Logger log = Logger.getLogger(Hibernator.class);
	
	
	public static void save(Object o) {
		Session session = HibernateUtil.getSession();
		Transaction tx = session.beginTransaction();
		session.save(o);
		try {
			tx.commit();
		}
		catch (HibernateException he) {
			// A rollback failure is logged under the commit error's message; the commit error is
			// still the one the caller receives.
			try {
				tx.rollback();
			}
			catch (HibernateException he1) {
				log.error(he.getMessage(), he1);
			}
			throw he;
		}
	}
	
	@SuppressWarnings("unchecked")
	public static List<Object> getObjects(Object o) {
		Session session = HibernateUtil.getSession();
		Transaction tx = session.beginTransaction();
		// Only the argument's runtime class is used. The criteria has no restrictions, so every
		// row of that mapped class is returned.
		Criteria criteria = session.createCriteria(o.getClass());
		List<Object> list = criteria.list();
		try {
			tx.commit();
		}
		catch (HibernateException he) {
			try {
				tx.rollback();
			}
			catch (HibernateException he1) {
				log.error(he.getMessage(), he1);
			}
			throw he;
		}
		return list;
	}
	
	public static void delete(Object o) {
		Session session = HibernateUtil.getSession();
		Transaction tx = session.beginTransaction();
		session.delete(o);
		try {
			tx.commit();
		}
		catch (HibernateException he) {
			try {
				tx.rollback();
			}
			catch (HibernateException he1) {
				log.error(he.getMessage(), he1);
			}
			throw he;
		}
	}
}
