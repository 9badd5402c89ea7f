/*
 * Saves, deletes and bulk-deletes Materials records through Hibernate, each call opening its own
 * session from HibernateUtil, running one transaction and closing the session in finally.
 * deleteAll reads every row with getAll, with no filter, then calls the one-argument delete per
 * object, so each row is removed in its own session and transaction.
 */
package com.valdador.client.integration.Materials;

import com.talrarex.database.hibernate.HibernateUtil;

import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class MaterialsManager {
	
	
	/**
	 * Zapis Materialów do bazy
	 * 
	 * @param oneMaterial
	 * @throws HibernateException
	 * @throws Exception
	 */
	public static void save(Materials oneMaterial) throws HibernateException, Exception {
		Session session = null;
		Transaction tr = null;
		try {
			session = HibernateUtil.getSession();
			// A null or already closed session is turned into a HibernateException so the rollback
			// and close paths below cover it.
			if ((session == null) || (!session.isOpen())) throw new HibernateException("Sesja jest null lub zamknieta!");
			tr = session.beginTransaction();
			session.save(oneMaterial);
			tr.commit();
		} catch (HibernateException ex) {
			try {
				// The rollback is skipped when beginTransaction was never reached, since tr is
				// then still null; the caught exception is rethrown either way.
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
	 * Usuwanie materialu z bazy
	 * 
	 * @param oneMaterial
	 * @throws HibernateException
	 * @throws Exception
	 */
	public static void delete(Materials oneMaterial) throws HibernateException, Exception {
		Session session = null;
		Transaction tr = null;
		try {
			session = HibernateUtil.getSession();
			if ((session == null) || (!session.isOpen())) throw new HibernateException("Sesja jest null lub zamknieta!");
			tr = session.beginTransaction();
			session.delete(oneMaterial);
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
	 * Usuwanie wszystkich materialow z bazy
	 * 
	 * @throws Exception
	 */
	public static void deleteAll() throws Exception {
		List<Materials> allList = getAll();
		try {
			for (Materials oneObject : allList) {
				// Each call commits separately: if the third of five deletes fails, the first two
				// stay deleted and the loop stops with the exception, leaving the last three.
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
	private static List<Materials> getAll() {
		List<Materials> result = null;
		Session session = null;
		Transaction tr = null;
		try {
			session = HibernateUtil.getSession();
			if ((session == null) || (!session.isOpen())) throw new HibernateException("Sesja jest null lub zamknieta!");
			tr = session.beginTransaction();
			// No restriction, so the whole table is loaded; list gives an empty list, not null,
			// when the table is empty, and deleteAll then does nothing.
			result = session.createCriteria(Materials.class).list();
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
