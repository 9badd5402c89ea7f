/*
 * Stand-in for the platform's callback run in a workflow engine's transaction.
 */
package com.valdador.pwfl.transaction.support;

import org.enhydra.shark.api.SharkTransaction;
import org.springframework.transaction.TransactionStatus;

public abstract class SharkTransactionCallbackWithoutResult {

	public abstract void doInSharkTransactionWithoutResult(SharkTransaction transaction, TransactionStatus status) throws Exception;
}
