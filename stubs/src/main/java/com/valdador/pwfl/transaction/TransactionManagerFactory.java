/*
 * Stand-in for the platform's transaction managers: Hibernate's, on the stand-in database, and the
 * workflow engine's.
 */
package com.valdador.pwfl.transaction;

import org.springframework.orm.hibernate5.HibernateTransactionManager;
import org.springframework.transaction.PlatformTransactionManager;

import stubs.StandInDatabase;

public final class TransactionManagerFactory {

	private TransactionManagerFactory() {
	}

	public static PlatformTransactionManager getHibernateTransactionManager() {
		HibernateTransactionManager manager = new HibernateTransactionManager(StandInDatabase.sessionFactory());
		manager.setDataSource(StandInDatabase.dataSource());
		return manager;
	}

	/** The workflow engine's transaction manager. */
	public static SharkTransactionManager getSharkTransactionManager() {
		return new SharkTransactionManager();
	}
}
