/*
 * Stand-in for the platform's transaction manager of the workflow engine: the stand-in engine
 * writes at once, so a transaction only hands out the engine's transaction object.
 */
package com.valdador.pwfl.transaction;

import org.enhydra.shark.api.SharkTransaction;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.support.AbstractPlatformTransactionManager;
import org.springframework.transaction.support.DefaultTransactionStatus;

public class SharkTransactionManager extends AbstractPlatformTransactionManager {

	private static final long serialVersionUID = 1L;
	private final transient ThreadLocal<SharkTransaction> current = new ThreadLocal<>();

	public SharkTransaction getSharkTransaction() {
		return current.get();
	}

	@Override
	protected Object doGetTransaction() {
		return current;
	}

	@Override
	protected void doBegin(Object transaction, TransactionDefinition definition) {
		current.set(new SharkTransaction() {
		});
	}

	@Override
	protected void doCommit(DefaultTransactionStatus status) {
	}

	@Override
	protected void doRollback(DefaultTransactionStatus status) {
	}

	@Override
	protected void doCleanupAfterCompletion(Object transaction) {
		current.remove();
	}
}
