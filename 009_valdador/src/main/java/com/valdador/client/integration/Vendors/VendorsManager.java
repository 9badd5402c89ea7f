/*
 * Runs Hibernate persistence for Vendors objects, each public operation opening its own session
 * from HibernateUtil and closing it in a finally block. save and delete each wrap a single entity
 * in one transaction. deleteAll first loads every vendor through getAll in a separate short
 * session, then removes them all in one transaction through the session-taking delete overload. A
 * HibernateException triggers a rollback when a transaction was started and is then rethrown, so
 * callers always see the original failure.
 */
package com.valdador.client.integration.Vendors;

import com.talrarex.database.hibernate.HibernateUtil;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class VendorsManager {
	/**
	 * Inserts the vendor and commits immediately; a null or already-closed session is turned into
	 * a HibernateException before any transaction exists.
	 */
	public static void save(Vendors oneVendor) throws HibernateException, Exception {
		Session session = null;
        Transaction transaction = null;
        try {
            session = HibernateUtil.getSession();

            if (session != null && session.isOpen()) {
                transaction = session.beginTransaction();
                session.save(oneVendor);
                transaction.commit();
            } else {
            	throw new HibernateException("Sesja jest null lub zamknieta!");
            }
        } catch (HibernateException e) {
            try {
                // A non-null transaction implies the session was non-null, so isOpen here cannot
                // be reached with a null session.
                if (transaction != null && session.isOpen()) {
                    transaction.rollback();
                }
                throw e;
            } catch (HibernateException he1) {
                throw he1;
            }
        } catch (Exception e) {
            throw e;
        }  finally {
            try {
                if (session != null && session.isOpen()) {
                    session.close();
                }
            } catch (HibernateException he) {
                throw he;
            }
        }
	}
	
	/**
	 * Same session and transaction handling as save, but removes the given vendor instead of
	 * inserting it.
	 */
	public static void delete(Vendors oneVendor) throws HibernateException, Exception {
		Session session = null;
        Transaction transaction = null;
        try {
            session = HibernateUtil.getSession();

            if (session != null && session.isOpen()) {
                transaction = session.beginTransaction();
                session.delete(oneVendor);
                transaction.commit();
            } else {
            	throw new HibernateException("Sesja jest null lub zamknieta!");
            }
        } catch (HibernateException e) {
            try {
                if (transaction != null && session.isOpen()) {
                    transaction.rollback();
                }
                throw e;
            } catch (HibernateException he1) {
                throw he1;
            }
        } catch (Exception e) {
            throw e;
        }  finally {
            try {
                if (session != null && session.isOpen()) {
                    session.close();
                }
            } catch (HibernateException he) {
                throw he;
            }
        }
	}
	
	/**
	 * Runs inside the caller's session and transaction, with no commit or close, so it only takes
	 * effect when the caller commits.
	 */
	public static void delete(Vendors vendor, Session session) throws HibernateException, Exception {
		session.delete(vendor);
	}
	
	/**
	 * All-or-nothing: any failure while deleting one row rolls back every delete made so far. On
	 * an empty table the loop does nothing and an empty transaction is committed.
	 */
	public static void deleteAll() throws Exception{
		// Loaded before this method opens its own session, so the entities passed to delete come
		// from an already closed session.
		List<Vendors> allList = getAll();

        Session session = null;
        Transaction transaction = null;
        try {
            session = HibernateUtil.getSession();

            if (session != null && session.isOpen()) {
                transaction = session.beginTransaction();
                try {
                    for (Vendors oneObject: allList) {
                        delete(oneObject, session);
                    }
                } catch (Exception e) {
                    throw e;
                }
                transaction.commit();
            } else {
            	throw new HibernateException("Sesja jest null lub zamknieta!");
            }
        } catch (HibernateException e) {
            try {
                if (transaction != null && session.isOpen()) {
                    transaction.rollback();
                }
                throw e;
            } catch (HibernateException he1) {
                throw he1;
            }
        } catch (Exception e) {
            throw e;
        } finally {
            try {
                if (session != null && session.isOpen()) {
                    session.close();
                }
            } catch (HibernateException he) {
                throw he;
            }
        }
		
	}

	/**
	 * Returns every Vendors row through an untyped Criteria query, or an empty list on an empty
	 * table; the session is closed before returning, so the entities are detached.
	 */
	private static List<Vendors> getAll() {
		List<Vendors> result = null;
        Session session = null;
        Transaction transaction = null;
        try {
            session = HibernateUtil.getSession();

            if (session != null && session.isOpen()) {
                transaction = session.beginTransaction();
                Criteria crit = session.createCriteria(Vendors.class);
                result = crit.list();
                transaction.commit();               
            } else {
            	throw new HibernateException("Sesja jest null lub zamknieta!");
            }
        } catch (HibernateException e) {
            try {
                if (transaction != null && session.isOpen()) {
                    transaction.rollback();
                }
                throw e;
            } catch (HibernateException he1) {
                throw he1;
            }
        } finally {
            try {
                if (session != null && session.isOpen()) {
                    session.close();
                }
            } catch (HibernateException he) {
                throw he;
            }
        }
        return result;
	}

}
