/*
 * Stand-in for the platform's Hibernate access: a new session of the stand-in database, or its
 * session factory; the database is PostgreSQL as the platform sees it.
 */
package com.talrarex.database.hibernate;

import org.hibernate.Session;
import org.hibernate.SessionFactory;

import stubs.StandInDatabase;

public final class HibernateUtil {

	private HibernateUtil() {
	}

	/** The databases the platform runs on. */
	public enum DatabaseVendor {
		PostgreSQL, MicrosoftSQLServer, MicrosoftSQLServer2005, MicrosoftSQLServer2008, Oracle10g, DB2, DB2AS400
	}

	public static DatabaseVendor getDatabaseVendor() {
		return DatabaseVendor.PostgreSQL;
	}

	/** The sessions are each caller's own, closed by it; there is no thread's session to close. */
	public static void closeSession() {
	}

	public static Session getSession() {
		return StandInDatabase.sessionFactory().openSession();
	}

	public static SessionFactory getSessionFactory() {
		return StandInDatabase.sessionFactory();
	}
}
