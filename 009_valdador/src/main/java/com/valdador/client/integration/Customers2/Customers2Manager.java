/*
 * Static helpers that insert, remove, look up and update Customers2 rows through Hibernate. Each
 * method without a Session parameter opens its own session from HibernateUtil, does its work in
 * one transaction, rolls back on a HibernateException and closes the session in finally, so each
 * such call is a separate unit of work. The overloads that take a Session only issue the operation
 * and leave beginning, committing and closing to the caller. deleteAll uses both styles: it reads
 * every row through getAll, then removes them through the session-taking delete inside one second
 * transaction.
 */
package com.valdador.client.integration.Customers2;

import com.talrarex.database.hibernate.HibernateUtil;

import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.Restrictions;

public class Customers2Manager {

	public Customers2Manager() {
	}

	public static void save(Customers2 oneCustomer2) throws HibernateException, Exception {
		Session session = null;
		Transaction transaction = null;

		try {
			try {
				session = HibernateUtil.getSession();

				// A null or closed session is turned into a HibernateException before any
				// transaction starts, so the handler below sees transaction still null and skips
				// rollback.
				if (session == null || (!session.isOpen())) {
					throw new HibernateException("Sesja jest null lub zamknieta!");
				}

				transaction = session.beginTransaction();

				session.save(oneCustomer2);

				transaction.commit();
			} catch (HibernateException e) {
				// Rollback runs only once beginTransaction has succeeded; the exception is
				// rethrown either way, so callers always see the failure.
				if (transaction != null && session.isOpen()) {
					transaction.rollback();
				}
				throw e;
			} catch (Exception e) {
				throw e;
			}
		} finally {
			try {
				// Closing runs on success and on failure alike; a HibernateException thrown by
				// close replaces any exception already propagating.
				if (session != null && session.isOpen()) {
					session.close();
				}
			} catch (HibernateException he) {
				throw he;
			}
		}

	}

	/**
	 * The caller owns the session and its transaction: nothing here begins, commits or closes, so
	 * the insert becomes durable only when the caller commits.
	 */
	public static void save(Session session, Customers2 oneCustomer2) throws HibernateException, Exception {
		session.save(oneCustomer2);
	}

	public static void delete(Customers2 oneCustomer2) throws HibernateException, Exception {
		Session session = null;
		Transaction transaction = null;

		try {
			try {
				session = HibernateUtil.getSession();

				if (session == null || (!session.isOpen())) {
					throw new HibernateException("Sesja jest null lub zamknieta!");
				}

				transaction = session.beginTransaction();

				session.delete(oneCustomer2);

				transaction.commit();
			} catch (HibernateException e) {
				if (transaction != null && session.isOpen()) {
					transaction.rollback();
				}
				throw e;
			} catch (Exception e) {
				throw e;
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
	}

	/**
	 * Same caller-owned contract as the session-taking save, but the argument order is entity
	 * first, session second.
	 */
	public static void delete(Customers2 oneCustomer2, Session session) throws HibernateException, Exception {
		session.delete(oneCustomer2);
	}

	public static void deleteAll() throws Exception {
		// getAll uses its own session, which is closed before the deleting session opens, so every
		// object passed to delete below is a detached instance.
		List<Customers2> allList = getAll();

		Session session = null;
		Transaction transaction = null;

		try {
			try {
				session = HibernateUtil.getSession();

				if (session == null || (!session.isOpen())) {
					throw new HibernateException("Sesja jest null lub zamknieta!");
				}

				transaction = session.beginTransaction();

				// All deletions share one transaction: with 5 rows and a HibernateException on the
				// third, the handler below rolls back, so none of the 5 is removed.
				try {
					for (Customers2 oneObject : allList) {
						delete(oneObject, session);
					}
				} catch (Exception e) {
					throw e;
				}

				transaction.commit();
			} catch (HibernateException e) {
				if (transaction != null && session.isOpen()) {
					transaction.rollback();
				}
				throw e;
			} catch (Exception e) {
				throw e;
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

	}

	/*
	 * Zwraca wszystkie obiekty Customers2 znajduj¹ce siê w bazie.
	 */
	@SuppressWarnings({ "unchecked" })
	private static List<Customers2> getAll() {
		// Stays null only when an exception is thrown, and then the return is never reached;
		// otherwise Criteria.list gives a list, empty for an empty table.
		List<Customers2> result = null;
		Session session = null;
		Transaction transaction = null;

		try {
			try {
				session = HibernateUtil.getSession();

				if (session == null || (!session.isOpen())) {
					throw new HibernateException("Sesja jest null lub zamknieta!");
				}

				transaction = session.beginTransaction();
				result = session.createCriteria(Customers2.class).list();
				transaction.commit();
			} catch (HibernateException e) {
				if (transaction != null && session.isOpen()) {
					transaction.rollback();
				}
				throw e;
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

	/*
	 * Zwraca obiekt Customers2 szukaj¹c po numerze
	 */
	public static Customers2 getCustomer2(String sCustomerNumber) {
		Customers2 customer = null;
		List result = null;
		Session session = null;
		Transaction transaction = null;

		try {
			try {
				session = HibernateUtil.getSession();

				if (session == null || (!session.isOpen())) {
					throw new HibernateException("Sesja jest null lub zamknieta!");
				}

				transaction = session.beginTransaction();
				// Filters on the mapped property customer_number by equality.
				result = session.createCriteria(Customers2.class)
						.add(Restrictions.eq("customer_number", sCustomerNumber)).list();
				transaction.commit();

				// When several rows share the number, only the first returned is used; with no
				// match the method returns null.
				if (result.size() > 0) {
					customer = (Customers2) result.get(0);
				}
			} catch (HibernateException e) {
				if (transaction != null && session.isOpen()) {
					transaction.rollback();
				}
				throw e;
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

		return customer;
	}

	/*
	 * Zwraca obiekt Customers2 znajduj¹cy siê w bazie. Szuka po numerze
	 */
	public static Customers2 getCustomer2(Session session, String sCustomerNumber) {
		Customers2 customer = null;
		List result = null;

		// Runs in whatever transaction the caller has open on the given session, with the same
		// first-match and null-if-none rule as the overload above.
		result = session.createCriteria(Customers2.class).add(Restrictions.eq("customer_number", sCustomerNumber))
				.list();

		if (result.size() > 0) {
			customer = (Customers2) result.get(0);
		}
		return customer;
	}

	public static void updateCustomer2(Customers2 customer) {
		Session session = null;
		Transaction transaction = null;

		try {
			try {
				session = HibernateUtil.getSession();

				if (session == null || (!session.isOpen())) {
					throw new HibernateException("Sesja jest null lub zamknieta!");
				}

				transaction = session.beginTransaction();
				// update treats the instance as detached and writes it back keyed by its
				// identifier, so it has to refer to a row that already exists.
				session.update(customer);
				transaction.commit();
			} catch (HibernateException e) {
				if (transaction != null && session.isOpen()) {
					transaction.rollback();
				}
				throw e;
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
	}

	/**
	 * Caller-managed variant: no transaction, commit or close happens here.
	 */
	public static void updateCustomer2(Session session, Customers2 customer) {
		session.update(customer);
	}
}
