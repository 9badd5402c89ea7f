/*
 * Stand-in for the platform's Hibernate access: a new session of the stand-in database, or its
 * session factory.
 */
package com.talrarex.database.hibernate;

import org.hibernate.Session;
import org.hibernate.SessionFactory;

import stubs.StandInDatabase;

public final class HibernateUtil {

	private HibernateUtil() {
	}

	public static Session getSession() {
		return StandInDatabase.sessionFactory().openSession();
	}

	public static SessionFactory getSessionFactory() {
		return StandInDatabase.sessionFactory();
	}
}
