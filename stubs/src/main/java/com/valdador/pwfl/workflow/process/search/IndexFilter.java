/*
 * Stand-in for the platform's condition on a process's indexes: a condition of the SQL query on the
 * definition's index table (ProcessFinderImpl), which also tells whether a process meets it.
 */
package com.valdador.pwfl.workflow.process.search;

import com.valdador.pwfl.search.sql.SQLFilter;
import com.valdador.pwfl.workflow.process.Process;

public interface IndexFilter extends SQLFilter {

	boolean matches(Process process);
}
