/*
 * Stand-in for the platform's filter of processes by their indexes.
 */
package com.valdador.pwfl.workflow.process.search;

import com.valdador.pwfl.search.sql.SQLFilter;

public interface IndexFilter extends SQLFilter {
}
