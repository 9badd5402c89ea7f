/*
 * Stand-in for the workflow engine's transaction handed to platform extensions.
 */
package org.enhydra.shark.api;

public interface SharkTransaction {

	/** The stand-in engine's work is written at once; there is nothing left to commit. */
	default void commit() throws Exception {
	}

	default void rollback() throws Exception {
	}

	default void release() throws Exception {
	}
}
