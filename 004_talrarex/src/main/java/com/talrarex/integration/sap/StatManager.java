/*
 * Reads and writes the single statistics row through Hibernate. Each method opens its own session,
 * which try-with-resources closes, and save and update commit in their own transaction. getStat
 * takes the first row found, or null when the table is empty, and doesStatExists is that null
 * test.
 */
package com.talrarex.integration.sap;

import com.talrarex.database.hibernate.HibernateUtil;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * Obsluga tabeli ze statystykami SAP Content Server (jeden wiersz)
 */
public class StatManager {

	public static void save(Stat stat) {
		try (Session session = HibernateUtil.getSession()) {
			Transaction trans = session.beginTransaction();
			session.save(stat);
			trans.commit();
		}
	}

	public static void update(Stat stat) {
		try (Session session = HibernateUtil.getSession()) {
			Transaction trans = session.beginTransaction();
			session.update(stat);
			trans.commit();
		}
	}

	/** The statistics, or null before SetStats has made them. */
	@SuppressWarnings("unchecked")
	public static Stat getStat() {
		try (Session session = HibernateUtil.getSession()) {
			List<Stat> result = session.createCriteria(Stat.class).list();
			// Only the first row is used even if more exist.
			return result.isEmpty() ? null : result.get(0);
		}
	}

	public static boolean doesStatExists() {
		return getStat() != null;
	}
}
