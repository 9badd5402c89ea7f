/*
 * Stand-in for the platform plug-in's data finder: one page of rows for the filters and sorters.
 */
package com.valdador.cuf.search.custom;

import com.valdador.pwfl.search.CountedResult;
import com.valdador.pwfl.search.SimpleFilter;
import com.valdador.pwfl.search.Sorter;

import java.util.List;
import java.util.Map;

public interface SimpleDataFinder {

	CountedResult<Map<String, Object>> find(List<SimpleFilter> filters, List<Sorter> sorters, Integer start, Integer limit);
}
