/*
 * Orders Column objects by comparing their ids with the ids' own compareTo.
 */
package com.talrarex.util.virtualtables;

import com.talrarex.database.virtualtables.Column;

import java.util.Comparator;

public class ColumnsComparator implements Comparator<Column> {

	public int compare(Column c0, Column c1) {
		return c0.getId().compareTo(c1.getId());
	}

}
