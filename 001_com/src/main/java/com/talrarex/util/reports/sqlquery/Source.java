/*
 * Anything that renders as a FROM item and may supply a detail companion query.
 */
package com.talrarex.util.reports.sqlquery;

public interface Source {
	String show();
	Source getDetail();
}
