/*
 * Builds a report SELECT over one or more sources. A single table or subquery source is grouped
 * directly and filtered. Several sources, or nested SQLQuery sources, are joined with UNION and
 * then selected by column name and ordered. Callers add columns and sources and set sort,
 * constraints and visibility by name, then call compile so columns are ordered by position and the
 * QueryMetadata flags are set before toSQL. When aggregated and ungrouped columns are mixed,
 * getDetail supplies a companion query that SourceList unions beside this one, and the colExt
 * marker tells their rows apart.
 */
package com.talrarex.util.reports.sqlquery;

import com.talrarex.database.hibernate.HibernateUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class SQLQuery implements Source {
	private List<Column> cols;
	private SourceList src;
	private QueryMetadata queryMetadata;
	/**
	 * Shared by all instances to make subquery aliases unique. counter % Short.MAX_VALUE + 1
	 * cycles through 1 to 32767.
	 */
	private static int counter = 0;
	/* przyspieszenia: */
	private HashMap<String, Integer> namePos;
	/**
	 * Index in cols of the column last given an extra sort by additionalOrder, or -1 if there is
	 * none.
	 */
	private int addOrdIndex = -1;
	
	/* tworzenie kwerendy */

	public SQLQuery() {
		cols = new ArrayList<Column>();
		src = new SourceList();
		namePos = null;
		queryMetadata = new QueryMetadata();
		// The marker column is kept outside cols, and toSQL appends it after the regular select
		// list.
		queryMetadata.colExt = queryMetadata.factory.newColExt("coltmp", "on", null, null,
			"asc", null, null, 1000, queryMetadata);
	}

	public String toSQL() {
		String query;
		if (src == null || (query = from()).equals("")) 
			return "";

		// An outer query selects by name from a UNION or nested query and orders the result.
		// Otherwise the query groups its own source and filters the aggregate columns.
		boolean outerQuery = src.size() > 1 || src.size() == 1 && src.get(0) instanceof SQLQuery;
		String w = "";
		String o = "";
		String g = "";
		if (outerQuery) {
			o = order();
		} else {
			g = group();
			w = where(true);
		}

		query = select(outerQuery)
						+ ", "+queryMetadata.colExt.select(outerQuery)	// +ext col
						+ query;

		if (outerQuery) {
			query = addGroupByAndOrder(query, o, g);
		} else {
			query += g;

			if (!w.equals("")) {
				// Aggregate filters apply after grouping, so the grouped query is wrapped, e.g.
				// SELECT * FROM (...) AS src3 WHERE ...
				query = String.format("SELECT * FROM (%s) AS src%d %s",
						query, counter = counter % Short.MAX_VALUE + 1, w);
			}
		}
		return query;
	}

	public String selectCount() {
		String query;
		if (src == null || (query = toSQL()).equals("")) return "SELECT 0 AS count";
		query = "SELECT count(*) AS count FROM (" + query + ") countsrc"
				+ Integer.toString(counter = counter % Short.MAX_VALUE + 1);
		return query;
	}

	public void addOrder(SQLQuery q) {
		for (Column c : q.cols) if ((c=c.getVisible())!=null) cols.add(c);
	}

	/**
	 * Returns the index of the previously sorted column, or -1. That column's sort is cleared
	 * while its position stays the same.
	 */
	public int additionalOrder(String type, int colnr) {
		Column c;
		int pos, oldnr;
		
		c = cols.get(colnr);
		pos = c.position();
		c.sort(type, pos);
		if ((oldnr = addOrdIndex)>=0 && oldnr!=colnr) {
			Column oldC = cols.get(oldnr);
			pos = oldC.position();
			oldC.sort("", pos);		
		}
		addOrdIndex = colnr;
		return oldnr;
	}

	public void addCol(String name, String active, String groupped, String sAggr, String type) {
		if (name == null) return;
		boolean aggr = sAggr != null && !sAggr.equals("");
		// The aggregate is folded into the name: amount with sAggr sum gives aggrfn_sum_amount,
		// which Column.select later unpacks.
		Column c = queryMetadata.factory.newCol((aggr?("aggrfn_"+sAggr+"_"):"") + name, active, "", "", "", groupped, sAggr, 999, queryMetadata, type);
		cols.add(c);
	}

	@Override
	public Source getDetail() {
		// A detail query exists only when aggregated columns and ungrouped plain columns are both
		// present.
		if (!queryMetadata.nongroupped || !queryMetadata.aggregations) return null;
		SQLQuery q = new SQLQuery();
		// The detail query shares this query's source list object and carries marker value 0.
		q.src = src;
		q.queryMetadata.colExt.setAsDetail();

		for (Column c : cols)
			q.cols.add(c.getClean());

		return q;
	}

	@Override
	public String show() {
		return "(" + toSQL() + ")";
	}
	
	public void addSource(String source) {
		if (source == null) return;
		src.add(new Source(){
			public String show(){
				// Text containing a space is treated as a subquery and put in parentheses; a bare
				// table name is not.
				if (source.contains(" ")) return "(" + source + ")";
				return source;
			}

			@Override
			public Source getDetail() {
				return null;
			}
		});
	}

	public void addSource(SQLQuery source) {
		if (source == null || equals(source))
			return;
		src.add(source);
	}

	private String select(boolean onlyNames) {
		String s = "";
		for (int i = 0; i < cols.size(); i++) {
			String s2 = cols.get(i).select(onlyNames);
			if (!s2.equals("")) s += ", " + s2;
		}
		if (s.equals("")) return "SELECT *";
		return "SELECT " + s.substring(2);
	}

	private String from() {
		String s = src.show();
		if (s.equals("")) return "";
		return " FROM " + s;
	}

	private String group() {
		String s = "";
		for (int i = 0; i < cols.size(); i++) {
			String s2 = cols.get(i).group();
			if (!s2.equals("")) s += ", " + s2;
		}
		if (s.length() > 2) return " GROUP BY " + s.substring(2);
		return "";
	}
	
	private String where(boolean forAggregations) {
		if (cols.isEmpty()) return "";
		String s = "";
		for (int i = 0; i < cols.size(); i++) {
			String s2 = cols.get(i).where(forAggregations);
			if (!s2.equals("")) s += " " + s2;
		}
		// Each fragment is " AND ...", so substring(4) removes the first AND and keeps one leading
		// space.
		if (s.length() > 3) return " WHERE" + s.substring(4);
		return "";
	}

	private String addGroupByAndOrder(String query, String order, String group) {
		query += order + group;
		return query;
	}

	private String order() {
		String order= "";
		for (Column c : cols) {
			String s = c.order();
			if (!s.equals("")) order += ", " + c.order();
		}
		if (!order.equals("")) order = " ORDER BY " + order.substring(2);
		return order;
	}

	/* lista zrodel */
	private class SourceList extends ArrayList<Source> {
		private static final long serialVersionUID = -4328002268420870838L;

		public String show() {
			String q= "";
			// src is the enclosing query's list. The single-source case embeds the WHERE for
			// non-aggregate columns inside the wrapper.
			boolean rootQuery = src.size() == 1 && !(src.get(0) instanceof SQLQuery);
			if (rootQuery) {
				q = src.get(0).show();
				String w = where(false);
				switch (HibernateUtil.getDatabaseVendor()) {
					case Oracle10g:
						q = String.format("(SELECT * FROM %s ) ", q);
						break;
					default:
						// The two increments give distinct inner and outer aliases, e.g. source4
						// and source5.
						q = String.format("(SELECT * FROM %s AS source%d %s) AS source%d", 
							q, counter = counter % Short.MAX_VALUE + 1, w,
							counter = counter % Short.MAX_VALUE + 1);
				}
				
			} else {
				for (Source s : this) if (s != null) {
					q += " UNION " + s.show();
					Source detail = s.getDetail();
					q += detail==null? "":(" UNION "+detail.show());
				}
				// Strips the leading " UNION ", which is seven characters.
				if (q.length() > 7)
					switch (HibernateUtil.getDatabaseVendor()) {
					case Oracle10g:
						q = q.substring(7);
						break;
					default: return "(" + q.substring(7) + ") AS source"
							+ Integer.toString(counter = counter % Short.MAX_VALUE + 1);
					}
				else
					q = "";
			}
			return q;
		}
	}

	/* wszystko o kolumnach */
	public HashMap<String, Integer> positions(){
		if (namePos == null) {
			namePos = new HashMap<String, Integer>();
			for (int i = 0; i < cols.size(); i++)
				namePos.put(cols.get(i).name, i);
		}
		return namePos;
	}

	/**
	 * An unknown name gets a new inactive STRING column at position 999, so the result is never
	 * null.
	 */
	private Integer index(String name) {
		Integer index = positions().get(name);
		if (index == null) {
			index = cols.size();
			positions().put(name, index);
			Column c = queryMetadata.factory.newCol(name, "", "", "", "", "", "", 999, queryMetadata, "");
			cols.add(c);
		}
		return index;
	}

	public void sort(String name, String type, int pos) {
		Integer index = index(name);
		if (index != null) { cols.get(index).sort(type, pos); }
	}

	public void constraints(String name, String value, String value2) {
		Integer index = index(name);
		if (index != null) { cols.get(index).constraints(value, value2); }

		// Constraints and visibility are passed down by name to nested SQLQuery sources.
		for (Source s: src) if (s instanceof SQLQuery)
			((SQLQuery) s).constraints(name, value, value2);
	}

	public void showHide(String name, boolean visible) {
		Integer index = index(name);
		if (index != null) { cols.get(index).showHide(visible); }

		for (Source s: src) if (s instanceof SQLQuery)
			((SQLQuery) s).showHide(name, visible);
	}

	public void compile() {
		namePos = null;
		Collections.sort(cols, new Comparator<Column>(){
			public int compare(Column arg0, Column arg1) {
				return arg0.position()-arg1.position();
			}
		});
		groupAggr();
	}

	public void groupAggr() {
		queryMetadata.aggregations = false;
		queryMetadata.nongroupped = false;
		for (Column c : cols) {
			boolean aggr = c.aggregated();
			boolean nongr = c.nongroupped();
			queryMetadata.aggregations |= aggr;
			// nongroupped counts only active, ungrouped columns that have no aggregate. Nested
			// queries recompute their own flags.
			queryMetadata.nongroupped |= !aggr && nongr;
		}
		for (Source s: src) if (s instanceof SQLQuery)
			((SQLQuery) s).groupAggr();
	}
}
