/*
 * Stand-in for the platform's condition on one column of a document class's index table: an index
 * by its id (column idx000<id>) or a fixed column by its negative constant.
 */
package com.valdador.pwfl.archive.search;

import com.valdador.pwfl.search.FilterOperator;

public class SimpleIndexFilter extends IndexFilter {

	public static final Long DOCUMENTID_COLUMN = -1L;
	public static final Long FILEID_COLUMN = -2L;
	public static final Long EXPIRATION_DATE_COLUMN = -3L;
	public static final Long EXPIRED_COLUMN = -4L;

	public SimpleIndexFilter(Long column, Object value) {
		this(column, value, FilterOperator.EQ);
	}

	public SimpleIndexFilter(Long column, Object value, FilterOperator operator) {
		super("idx." + (column.equals(DOCUMENTID_COLUMN) ? "id" : column.equals(FILEID_COLUMN) ? "fileid"
				: column.equals(EXPIRATION_DATE_COLUMN) ? "expiretion_date" : column.equals(EXPIRED_COLUMN) ? "expired" : "idx000" + column),
				value, operator);
	}
}
