/*
 * Stand-in for the workflow engine's transaction of its user and group data; like SharkTransaction
 * it holds nothing of its own.
 */
package org.enhydra.shark.api;

public interface UserTransaction {

	default void commit() throws TransactionException {
	}

	default void rollback() throws TransactionException {
	}

	default void release() throws TransactionException {
	}
}
