/*
 * Stand-in for the platform's template of work in a transaction of the workflow engine (the
 * engine's transaction manager, SharkTransactionManager); an exception of the work rolls it back
 * and is thrown, a checked one inside a TransactionSystemException (that of a callback without
 * result as it is).
 */
package com.valdador.pwfl.transaction.support;

import com.valdador.pwfl.transaction.TransactionManagerFactory;

import org.springframework.transaction.TransactionSystemException;
import org.springframework.transaction.support.TransactionTemplate;

public class SharkTransactionTemplate {

	public <T> T execute(SharkTransactionCallback<T> callback) {
		return new TransactionTemplate(TransactionManagerFactory.getSharkTransactionManager()).execute(status -> {
			try {
				return callback.doInSharkTransaction(TransactionManagerFactory.getSharkTransactionManager().getSharkTransaction(), status);
			} catch (RuntimeException e) {
				throw e;
			} catch (Exception e) {
				throw new TransactionSystemException(e.getMessage(), e);
			}
		});
	}

	public void execute(SharkTransactionCallbackWithoutResult callback) throws Exception {
		try {
			execute((transaction, status) -> {
				callback.doInSharkTransactionWithoutResult(transaction, status);
				return null;
			});
		} catch (TransactionSystemException e) {
			throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
		}
	}
}
