/*
 * Persists and removes PaymentCodes rows via Hibernate; save and delete each open a session from
 * HibernateUtil, commit one transaction and close the session in finally. deleteAll takes the full
 * unfiltered table from getAll and passes each row to the one-argument delete, so every row gets
 * its own session and commit.
 */
package com.valdador.client.integration.PaymentCodes;

import com.talrarex.database.hibernate.HibernateUtil;

import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class PaymentCodesManager {
	
	
	/**
	 * Zapis Payment Codes do bazy
	 * 
	 * @param onePaymentCode
	 * @throws HibernateException
	 * @throws Exception
	 */
	public static void save(PaymentCodes onePaymentCode) throws HibernateException, Exception {
		Session session = null;
		Transaction tr = null;
		try {
			session = HibernateUtil.getSession();
			// A missing or closed session is reported as a HibernateException so the same catch
			// and finally blocks handle it.
			if ((session == null) || (!session.isOpen())) throw new HibernateException("Sesja jest null lub zamknieta!");
			tr = session.beginTransaction();
			session.save(onePaymentCode);
			tr.commit();
		} catch (HibernateException ex) {
			try {
				// Rolls back only when a transaction was begun and its session is still open; the
				// caught exception is then passed on to the caller.
				if ((tr != null) && (session.isOpen())) tr.rollback();
				throw ex;
			} catch (HibernateException ex1) {
				throw ex1;
			}
		} catch (Exception ex) {
			throw ex;
		} finally {
			try {
				// Closes the session whether the work committed or failed; an exception from close
				// replaces any exception already in flight.
				if ((session != null) && (session.isOpen())) session.close();
			} catch (HibernateException ex) {
				throw ex;
			}
		}
	}


	/**
	 * Usuwanie Payment Codes z bazy
	 * 
	 * @param onePaymentCode
	 * @throws HibernateException
	 * @throws Exception
	 */
	public static void delete(PaymentCodes onePaymentCode) throws HibernateException, Exception {
		Session session = null;
		Transaction tr = null;
		try {
			session = HibernateUtil.getSession();
			if ((session == null) || (!session.isOpen())) throw new HibernateException("Sesja jest null lub zamknieta!");
			tr = session.beginTransaction();
			session.delete(onePaymentCode);
			tr.commit();
		} catch (HibernateException ex) {
			try {
				if ((tr != null) && (session.isOpen())) tr.rollback();
				throw ex;
			} catch (HibernateException ex1) {
				throw ex1;
			}
		} catch (Exception ex) {
			throw ex;
		} finally {
			try {
				if ((session != null) && (session.isOpen())) session.close();
			} catch (HibernateException ex) {
				throw ex;
			}
		}
	}


	/**
	 * Usuwanie wszystkich Payment Codes z bazy
	 * 
	 * @throws Exception
	 */
	public static void deleteAll() throws Exception {
		List<PaymentCodes> allList = getAll();
		try {
			for (PaymentCodes oneObject : allList) {
				// Deletes already committed stay done if a later one throws: out of four codes, a
				// failure on the second leaves the first removed and the last three in place.
				delete(oneObject);
			}
		} catch (Exception ex) {
			throw ex;
		}
	}


	/**
	 * Zwraca wszystkie obiekty z tabeli
	 * 
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private static List<PaymentCodes> getAll() {
		List<PaymentCodes> result = null;
		Session session = null;
		Transaction tr = null;
		try {
			session = HibernateUtil.getSession();
			if ((session == null) || (!session.isOpen())) throw new HibernateException("Sesja jest null lub zamknieta!");
			tr = session.beginTransaction();
			// Loads every PaymentCodes row with no restriction; an empty table yields an empty
			// list and deleteAll does nothing.
			result = session.createCriteria(PaymentCodes.class).list();
			tr.commit();
		} catch (HibernateException ex) {
			try {
				if ((tr != null) && (session.isOpen())) tr.rollback();
				throw ex;
			} catch (HibernateException ex1) {
				throw ex1;
			}
		} finally {
			try {
				if ((session != null) && (session.isOpen())) session.close();
			} catch (HibernateException ex) {
				throw ex;
			}
		}
		return result;
	}	
	
}
