/*
 * Stand-in for the platform's sort direction of a search.
 */
package com.valdador.pwfl.search;

public enum SortDirection {
	ASC, DESC
}
