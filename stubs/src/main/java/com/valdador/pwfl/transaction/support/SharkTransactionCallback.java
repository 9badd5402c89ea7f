/*
 * Stand-in for the platform's work done in a transaction of the workflow engine.
 */
package com.valdador.pwfl.transaction.support;

import org.enhydra.shark.api.SharkTransaction;
import org.springframework.transaction.TransactionStatus;

public interface SharkTransactionCallback<T> {

	T doInSharkTransaction(SharkTransaction transaction, TransactionStatus status) throws Exception;
}
