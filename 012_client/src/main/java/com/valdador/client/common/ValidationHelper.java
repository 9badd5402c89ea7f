package com.valdador.client.common;

/**
 * Validates if arrays which hold task parameters have equal size
 *
 */
public class ValidationHelper {

	/**
	 * Filters are optional: a null filtersArray passes, otherwise it must match the column count
	 * too.
	 */
	public static boolean arraysHasEqualSize(String[] columnsIdsArray, String[] columnsTypesArray,
			String[] columnsNamesInDbArray, String[] filtersArray) {
		return columnsIdsArray.length == columnsTypesArray.length
				&& columnsIdsArray.length == columnsNamesInDbArray.length
				&& (filtersArray == null || columnsIdsArray.length == filtersArray.length);
	}
}
