/*
 * Stand-in for the platform's condition on a process's indexes.
 */
package com.valdador.pwfl.workflow.process.search;

import com.valdador.pwfl.workflow.process.Process;

public interface IndexFilter {

	boolean matches(Process process);
}
