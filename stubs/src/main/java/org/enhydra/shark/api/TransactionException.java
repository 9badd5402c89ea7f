/*
 * Stand-in for the workflow engine's failure of a transaction.
 */
package org.enhydra.shark.api;

public class TransactionException extends Exception {

	public TransactionException(String message) {
		super(message);
	}
}
