/*
 * Stand-in for the platform's transaction managers: Hibernate's, on the stand-in database.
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
}
