/*
 * Stores and removes InternalOrders records through Hibernate; each public method takes a session
 * from HibernateUtil, runs one transaction and closes the session in finally. deleteAll loads one
 * company's rows with getAll in its own short session. It then deletes them all through the
 * two-argument delete, inside a second session and a single transaction; that is the only place
 * the overload is used here.
 */
package com.valdador.client.integration.InternalOrders;

import com.talrarex.database.hibernate.HibernateUtil;

import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.Restrictions;

public class InternalOrdersManager {

	/**
	 * Zapis zamowienia wewn. do bazy
	 * 
	 * @param oneInternalOrder
	 * @throws HibernateException
	 * @throws Exception
	 */
	public static void save(InternalOrders oneInternalOrder) throws HibernateException, Exception {
		Session session = null;
		Transaction tr = null;
		try {
			session = HibernateUtil.getSession();
			// Makes a null or closed session fail as a HibernateException so the
			// rollback-and-close handling below applies.
			if ((session == null) || (!session.isOpen())) throw new HibernateException("Sesja jest null lub zamknieta!");
			tr = session.beginTransaction();
			session.save(oneInternalOrder);
			tr.commit();
		} catch (HibernateException ex) {
			try {
				// tr is still null when the failure came before beginTransaction, so no rollback
				// is tried and session.isOpen is never reached with a null session.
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
	 * Usuwanie konrektnego zamowienia wewn.
	 * 
	 * @param oneInternalOrder
	 * @throws HibernateException
	 * @throws Exception
	 */
	public static void delete(InternalOrders oneInternalOrder) throws HibernateException, Exception {
		Session session = null;
		Transaction tr = null;
		try {
			session = HibernateUtil.getSession();
			if ((session == null) || (!session.isOpen())) throw new HibernateException("Sesja jest null lub zamknieta!");
			tr = session.beginTransaction();
			session.delete(oneInternalOrder);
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
	 * Usuwanie konrektnego zamowienie wewn. ze wskazana sesja
	 * 
	 * @param oneInternalOrder
	 * @throws HibernateException
	 * @throws Exception
	 */
	public static void delete(InternalOrders oneInternalOrder, Session session) throws HibernateException, Exception {
		// Begins, commits and closes nothing: the caller owns the session and its transaction, and
		// the delete only takes effect when that transaction commits.
		session.delete(oneInternalOrder);
	}

	/**
	 * Usuwanie wszystkich obiektow danej klasy w jednej metodzie z firmy podanej w
	 * argumentach
	 * 
	 * @throws Exception
	 * 
	 */
	public static void deleteAll(String sCompanyCode) throws Exception {
		// Loaded in a session that is closed before the delete session opens, so the objects reach
		// delete detached, which Hibernate's delete accepts.
		List<InternalOrders> allList = getAll(sCompanyCode);
		Session session = null;
		Transaction tr = null;
		try {
			session = HibernateUtil.getSession();
			if ((session == null) || (!session.isOpen())) throw new HibernateException("Sesja jest null lub zamknieta!");
			tr = session.beginTransaction();
			try {
				for (InternalOrders oneObject : allList) {
					delete(oneObject, session);
				}
			} catch (Exception ex) {
				throw ex;
			}
			// One commit for the whole batch: with three orders for the company, a
			// HibernateException on the third rolls back the first two too.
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
	 * Zwraca wszystkie obiekty z tabeli dla danej firmy
	 * 
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private static List<InternalOrders> getAll(String sCompanyCode) {
		List<InternalOrders> result = null;
		Session session = null;
		Transaction tr = null;
		try {
			session = HibernateUtil.getSession();
			if ((session == null) || (!session.isOpen())) throw new HibernateException("Sesja jest null lub zamknieta!");
			tr = session.beginTransaction();
			// Keeps only rows whose company_code property equals sCompanyCode; when nothing
			// matches, the list is empty and deleteAll then commits an empty transaction.
			result = session.createCriteria(InternalOrders.class).add(Restrictions.eq("company_code", sCompanyCode)).list();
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
