/*
 * Hibernate helpers that store and look up MovexDataTable entities. addMovexData first calls
 * getMovexDataByExample with the same object and refuses to insert when any stored row matches it.
 * Otherwise it saves the entity and returns its id. Both methods open a session from HibernateUtil
 * and run their work in a transaction. On HibernateException they roll back and rethrow, and they
 * close the session in finally.
 */
package com.valdador.client.integration;

import com.talrarex.database.hibernate.HibernateUtil;
import com.valdador.pwfl.translation.Translator;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.Example;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MovexDataMethods {

	private static final Logger log = LoggerFactory
			.getLogger(MovexDataMethods.class);

	public static long addMovexData(MovexDataTable movexDataTable,
			Translator translator) throws HibernateException {
		log.debug("************************* MovexDataMethods.addMovexData ********************");

		Session session = null;
		Transaction transaction = null;

		try {
			
			// The lookup opens and closes its own session before this method opens one for the
			// insert.
			List<MovexDataTable> movexDocumentList = getMovexDataByExample(
					movexDataTable, translator);

			if (movexDocumentList != null && movexDocumentList.size() > 0) {
				// This is thrown inside the try, so the catch below sees transaction still null,
				// skips rollback and rethrows it to the caller.
				throw new HibernateException(" Wpis o podanych danych juz istnieje ");
			}

			session = HibernateUtil.getSession();

			if (session == null || session.isOpen() == false) {
				throw new HibernateException(
						translator.getMessage("session_null_or_closed") + "!");
			} else {

				transaction = session.beginTransaction();

				session.save(movexDataTable);

				transaction.commit();
				
				// The id is read from the entity after commit, once save has assigned it.
				return movexDataTable.getId();
			}
		} catch (HibernateException he) {
			try {
				// Rollback is tried only when a transaction was begun on an open session. A
				// failure while rolling back is logged, and the original exception is still
				// thrown.
				if (transaction != null && session.isOpen()) {
					transaction.rollback();
				}
			} catch (HibernateException he1) {
				log.error(he.getMessage(), he1);
			}
			throw he;
		} finally {
			try {
				if (session != null && session.isOpen()) {
					session.close();
				}
			} catch (HibernateException he) {
				log.error(he.getMessage(), he);
			}
		}
	}

	@SuppressWarnings("unchecked")
	public static List<MovexDataTable> getMovexDataByExample(
			MovexDataTable movexDataTable, Translator translator)
			throws HibernateException {
		log.debug("************************* MovexDataMethods.getMovexDataByExample ********************");

		Session session = null;
		Transaction transaction = null;

		try {
			session = HibernateUtil.getSession();

			if (session == null || session.isOpen() == false) {
				throw new HibernateException(
						translator.getMessage("session_null_or_closed") + "!");
			} else {

				transaction = session.beginTransaction();

				// Example.create builds criteria from the entity's non-null properties, so any
				// property left null on the probe matches every stored value.
				Example example = Example.create(movexDataTable);

				Criteria criteria = session.createCriteria(MovexDataTable.class)
						.add(example);

				List<MovexDataTable> result = criteria.list();

				// The transaction here only wraps the read, and commit ends it before the list is
				// returned.
				transaction.commit();

				return result;
			}
		} catch (HibernateException he) {
			try {
				if (transaction != null && session.isOpen()) {
					transaction.rollback();
				}
			} catch (HibernateException he1) {
				log.error(he.getMessage(), he1);
			}
			throw he;
		} finally {
			try {
				if (session != null && session.isOpen()) {
					session.close();
				}
			} catch (HibernateException he) {
				log.error(he.getMessage(), he);
			}
		}
	}

}
