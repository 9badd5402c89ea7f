/*
 * Stand-in for the platform's template of a workflow engine's transaction: the callback runs in a
 * transaction of the stand-in database, with the engine's transaction.
 */
package com.valdador.pwfl.transaction.support;

import com.valdador.pwfl.transaction.TransactionManagerFactory;

import org.enhydra.shark.Shark;
import org.springframework.transaction.support.TransactionTemplate;

public class SharkTransactionTemplate {

	public void execute(SharkTransactionCallbackWithoutResult callback) throws Exception {
		try {
			new TransactionTemplate(TransactionManagerFactory.getHibernateTransactionManager()).executeWithoutResult(status -> {
				try {
					callback.doInSharkTransactionWithoutResult(Shark.getInstance().createTransaction(), status);
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			});
		} catch (IllegalStateException e) {
			throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
		}
	}
}
