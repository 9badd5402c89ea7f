/*
 * Stand-in for the platform's transaction callback that works with the Hibernate session of the
 * running transaction.
 */
package com.talrarex.database;

import org.hibernate.Session;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;

import stubs.StandInDatabase;

public abstract class SessionAwareTransactionCallbackWithoutResult extends TransactionCallbackWithoutResult {

	@Override
	protected void doInTransactionWithoutResult(TransactionStatus status) {
		doWithSession(StandInDatabase.sessionFactory().getCurrentSession());
	}

	public abstract void doWithSession(Session session);
}
