/*
 * Data access for VariableDistinguishTable rows through Hibernate. It covers insert, merge,
 * delete, lookup by id, and query-by-example lists filtered on either a view id or a variable id.
 * Every method except delete takes the session from HibernateUtil and runs one transaction. On
 * HibernateException it rolls back and rethrows, then closes the session in finally. Delete
 * instead goes through a Spring TransactionTemplate built on the Hibernate transaction manager,
 * and deleteAllVariableDistinguish combines the view-id query with that delete.
 */
package com.talrarex.database.variableDistinguish;

import com.talrarex.database.SessionAwareTransactionCallbackWithoutResult;
import com.talrarex.database.hibernate.HibernateUtil;
import com.talrarex.i18n.I18N;
import com.valdador.pwfl.transaction.TransactionManagerFactory;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.Example;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

public class VariableDistinguishDB {

	public static Logger log = Logger.getLogger(VariableDistinguishDB.class);

	public static long addVariableDistinguish(VariableDistinguishTable variableDistinguish)
			throws HibernateException {
		log.debug("************************* addVariableDistinguish ********************");

		new I18N(LocaleContextHolder.getLocale());

		// Stays 0 only until the commit succeeds; the returned value is the identifier Hibernate
		// assigned during save.
		long lId = 0;

		Session session = null;
		Transaction transaction = null;
		try {
			session = HibernateUtil.getSession();
			transaction = session.beginTransaction();
			session.save(variableDistinguish);
			transaction.commit();
			// Read after commit because save gives the entity its generated identifier, so the
			// caller receives the new row's id.
			lId = variableDistinguish.getId();

			return lId;
		} catch (HibernateException he) {
			try {
				// Rollback is attempted only when a transaction was begun and the session is still
				// open. A rollback failure is logged under the original message, and the original
				// exception is the one rethrown.
				if (transaction != null && session.isOpen())
					transaction.rollback();
			} catch (HibernateException he1) {
				log.error(he.getMessage(), he1);
			}
			throw he;
		} finally {
			try {
				// Closes the HibernateUtil session first, then the local reference if it is still
				// open. Errors here are only logged, so they never replace the try block's result
				// or exception.
				HibernateUtil.closeSession();
				if (session != null && session.isOpen())
					session.close();
			} catch (HibernateException he) {
				log.error(he.getMessage(), he);
			}
		}
	}

	public static void changeVariableDistinguish(VariableDistinguishTable variableDistinguish)
			throws HibernateException {
		log.debug("************************* changeVariableDistinguish ********************");

		new I18N(LocaleContextHolder.getLocale());

		Session session = null;
		Transaction transaction = null;
		try {
			session = HibernateUtil.getSession();
			transaction = session.beginTransaction();
			// merge copies the given object's state onto the persistent instance with the same id;
			// the passed object itself does not become attached to the session.
			session.merge(variableDistinguish);
			transaction.commit();
		} catch (HibernateException he) {
			try {
				if (transaction != null && session.isOpen())
					transaction.rollback();
			} catch (HibernateException he1) {
				log.error(he.getMessage(), he1);
			}
			throw he;
		} finally {
			try {
				HibernateUtil.closeSession();
				if (session != null && session.isOpen())
					session.close();
			} catch (HibernateException he) {
				log.error(he.getMessage(), he);
			}
		}
	}

	public static void deleteVariableDistinguish(final VariableDistinguishTable variableDistinguish) throws HibernateException {
		log.debug("************************* deleteVariableDistinguish ********************");
		// The callback receives the session, and commit or rollback is left to TransactionTemplate
		// rather than handled by hand as in the other methods.
		inTransaction(new SessionAwareTransactionCallbackWithoutResult() {
			@Override
			public void doWithSession(Session session) {
				session.delete(variableDistinguish);
			}
		});
	}

	/**
	 * Builds a new TransactionTemplate on the Hibernate transaction manager and returns whatever
	 * the callback yields. With default settings it joins an existing transaction or starts one.
	 */
	private static <T> T inTransaction( TransactionCallback<T> transactionCallback) {
		PlatformTransactionManager transactionManager = TransactionManagerFactory.getHibernateTransactionManager();
		TransactionTemplate tx = new TransactionTemplate(transactionManager);
		return tx.execute(transactionCallback);
	}

	@SuppressWarnings("unchecked")
	public static List<VariableDistinguishTable> getAllVariablesDistinguish(
			String sViewId) throws HibernateException {
		log.debug("************************* getAllVariablesDistinguish ********************");
		Session session = null;
		Transaction transaction = null;
		Criteria criteria = null;
		List<VariableDistinguishTable> variableDistinguishList = null;
		try {
			session = HibernateUtil.getSession();
			transaction = session.beginTransaction();

			// Probe object with only viewId set. Example skips null properties and the identifier,
			// so rows are matched on viewId alone.
			VariableDistinguishTable variableDistinguish = new VariableDistinguishTable(
					sViewId, null, null, null, null, null, null, null,null);

			Example example = Example.create(variableDistinguish);
			criteria = session.createCriteria(VariableDistinguishTable.class);
			criteria = criteria.add(example);
			List<VariableDistinguishTable> alLista = criteria.list();

			// variableDistinguishList starts as null, so null is returned only if list() gave
			// null; no matches come back as an empty list.
			if (alLista != null) {
				variableDistinguishList = alLista;
			}

			transaction.commit();
			return variableDistinguishList;
		} catch (HibernateException he) {
			try {
				if (transaction != null && session.isOpen())
					transaction.rollback();
			} catch (HibernateException he1) {
				log.error(he.getMessage(), he1);
			}
			throw he;
		} finally {
			try {
				HibernateUtil.closeSession();
				if (session != null && session.isOpen())
					session.close();
			} catch (HibernateException he) {
				log.error(he.getMessage(), he);
			}
		}
	}
	
	/**
	 * Loads every row for the view, then deletes them one at a time. Each delete is a separate
	 * inTransaction call, so unless a surrounding transaction exists, rows deleted before a
	 * failure stay deleted.
	 */
	public static void deleteAllVariableDistinguish(String viewId) {
		List<VariableDistinguishTable> distinctions = VariableDistinguishDB.getAllVariablesDistinguish(viewId);
		for (VariableDistinguishTable distinction : distinctions) {
			VariableDistinguishDB.deleteVariableDistinguish(distinction);
		}
	}

	@SuppressWarnings("unchecked")
	public static List<VariableDistinguishTable> getAllVariablesDistinguishByVariableId(
			String sVariableId) throws HibernateException {
		log.debug("************************* getAllVariablesDistinguishByVariableId ********************");
		Session session = null;
		Transaction transaction = null;
		Criteria criteria = null;
		VariableDistinguishTable variableDistinguishRet = null;
		try {
			session = HibernateUtil.getSession();
			transaction = session.beginTransaction();

			// Same query-by-example pattern as getAllVariablesDistinguish, but the third
			// constructor argument is variableId, so that is the only filtering column.
			VariableDistinguishTable variableDistinguish = new VariableDistinguishTable(
					null, null, sVariableId, null, null, null, null, null,null);

			Example example = Example.create(variableDistinguish);
			criteria = session.createCriteria(VariableDistinguishTable.class);
			criteria = criteria.add(example);

			List<VariableDistinguishTable> variableDistinguishList = criteria
					.list();

			transaction.commit();
			return variableDistinguishList;

		} catch (HibernateException he) {
			try {
				if (transaction != null && session.isOpen())
					transaction.rollback();
			} catch (HibernateException he1) {
				log.error(he.getMessage(), he1);
			}
			throw he;
		} finally {
			try {
				HibernateUtil.closeSession();
				if (session != null && session.isOpen())
					session.close();
			} catch (HibernateException he) {
				log.error(he.getMessage(), he);
			}
		}
	}

	public static VariableDistinguishTable getVariablesDistinguishById(Long lId)
			throws HibernateException {
		log.debug("************************* getVariablesDistinguishById ********************");

		new I18N(LocaleContextHolder.getLocale());

		Session session = null;
		Transaction transaction = null;
		try {
			session = HibernateUtil.getSession();
			transaction = session.beginTransaction();
			// get returns null when no row has this id, so callers must handle a null result.
			VariableDistinguishTable variableDistinguishTable = 
				session.get(VariableDistinguishTable.class, lId);

			transaction.commit();
			return variableDistinguishTable;
		} catch (HibernateException he) {
			try {
				if (transaction != null && session.isOpen())
					transaction.rollback();
			} catch (HibernateException he1) {
				log.error(he.getMessage(), he1);
			}
			throw he;
		} finally {
			try {
				HibernateUtil.closeSession();
				if (session != null && session.isOpen())
					session.close();
			} catch (HibernateException he) {
				log.error(he.getMessage(), he);
			}
		}
	}

}
