/*
 * Holds per-query state: the aggregation flags set by SQLQuery.groupAggr, the marker and extra
 * sort columns, and the column factory.
 */
package com.talrarex.util.reports.sqlquery;

public class QueryMetadata {
	public boolean aggregations, nongroupped;
	public static final String emptyText="NULL", emptyNumber="0", emptyDate="''";

	public Column.ColExt colExt;
	public Column.ColSrt addOrdCol;
	public ColumnFactory factory;

	public QueryMetadata() {
		factory = new ColumnFactory();
	}
	
}
