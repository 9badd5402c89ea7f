/*
 * Stand-in for the platform's error of an index type a query cannot read.
 */
package com.valdador.pwfl.workflow.process.exception;

import com.valdador.pwfl.workflow.process.IndexType;

public class IndexTypeNotSupportedException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public IndexTypeNotSupportedException(IndexType type) {
		super("Index type not supported: " + type);
	}
}
