/*
 * Stand-in for the platform's types of process indexes.
 */
package com.valdador.pwfl.workflow.process;

public enum IndexType {
	STRING, DATE, DOUBLE, INTEGER, BOOLEAN
}
