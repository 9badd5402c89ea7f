/*
 * Stand-in for the workflow engine's transaction handed to platform extensions. The stand-in
 * engine writes straight to the stand-in database, so its transactions hold nothing to commit or
 * undo.
 */
package org.enhydra.shark.api;

public interface SharkTransaction {

	default void setReadOnly(boolean readOnly) {
	}

	/** The stand-in engine's work is written at once; there is nothing left to commit. */
	default void commit() throws TransactionException {
	}

	default void rollback() throws TransactionException {
	}

	default void release() throws TransactionException {
	}
}
