/*
 * Models one report column and renders its part of the generated SQL: the select-list item, GROUP
 * BY entry, ORDER BY entry and WHERE fragments. Rendering reads the shared QueryMetadata flags, so
 * SQLQuery must refresh them through groupAggr before select chooses its placeholders. Copies are
 * made through QM.factory, which picks a vendor-specific inner subclass. ColExt emits a constant
 * marker column and ColSrt holds a sort-only copy. Flag strings count as true only when they equal
 * "on", ignoring case.
 */
package com.talrarex.util.reports.sqlquery;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class Column {
	private enum Type {
		STRING, NUMERIC, DATE
	}

	/**
	 * value is the lower bound or LIKE pattern and value2 the upper bound used by where. aggr
	 * holds the aggregate function name. Null inputs are stored as empty strings, so later equals
	 * calls never see null.
	 */
	protected String name, aggr, value, value2, sortType;
	protected boolean active, groupped;
	/**
	 * Sort key for SQLQuery.compile, which orders columns ascending. addCol uses 999 and addOrd
	 * uses -32767.
	 */
	private int pos; 
	private int deriv;
	private QueryMetadata QM; 
	private Type type;
	
	public Column(String name, String active, String value, String value2, String sortType, String groupped, String aggr, int pos, QueryMetadata QM, String type) {
		this.name=name;
		this.active=(active!=null && (active.compareToIgnoreCase("on")==0));
		this.value= value==null?"":value;
		this.value2= value2==null?"":value2;
		this.groupped=(groupped!=null && (groupped.compareToIgnoreCase("on")==0));
		this.aggr=aggr==null?"":aggr;
			deriv=0;
		this.sortType=sortType==null?"":sortType;
		this.pos=pos;
			deriv=0;
		this.QM=QM;
		if (type == null) {
			this.type = Type.STRING;
		} else if (type.equals("FLOAT") || type.equals("INTEGER") || type.equals("NUMERIC")) {
			this.type = Type.NUMERIC;
		} else if(type.equals("DATE")) {
			this.type = Type.DATE;
		} else {
			this.type = Type.STRING;
		}
	}
	
	public Column getClean() {
		// An aggregated copy comes back ungrouped and marked by derivative. Any other copy is
		// grouped exactly when it is active, so the detail query from SQLQuery.getDetail groups by
		// every visible plain column.
		if (!aggr.equals(""))
			return QM.factory.newCol(name, active?"on":null, value, value2, sortType, null, aggr, pos, QM, type.toString()).derivative(aggr);
		else
			return QM.factory.newCol(name, active?"on":null, value, value2, sortType, active?"on":null, null, pos, QM, type.toString());
	}
	
	public Column getVisible() {
		if (!active) return null;
		// The copy keeps sort, grouping and position but drops constraints and the aggregate.
		return QM.factory.newCol(name, "on", null, null, sortType, groupped?"on":null, null, pos, QM, type.toString());
	}
	
	protected Column derivative(String aggr) {
		if (!aggr.equals("")) if (aggr.compareToIgnoreCase("count")==0) deriv=1; else deriv=2;
		return this;
	}
	
	public int isDeriv() {return deriv;}
	
	public int position() { return pos; }
	public boolean nongroupped(){ return active && !groupped; }
	public boolean aggregated(){ return active && aggr!=null && !aggr.equals(""); }
	
	public String select(boolean onlyNames) {
		if (onlyNames && active) return name;
		String s="";
		if (active) {
			// When the query mixes aggregates with ungrouped plain columns, a plain ungrouped
			// column yields a typed constant under its own name. For example, a NUMERIC column
			// price gives 0 AS price.
			if (!groupped && aggr.equals("") && QM.nongroupped && QM.aggregations)
				switch (type) {
				case STRING: return "NULL AS "+name;
				case NUMERIC: return "0 AS "+name;
				case DATE: return "'' AS "+name;
				}
			if (aggr.equals("")) return name;
			// strip the "aggrfn_<function>_" prefix to get the source column
			String str = name.substring(7);
			int i = str.indexOf('_');
			str = str.substring(i+1);
			if (type.equals(Type.NUMERIC) || type.equals(Type.DATE))
				return aggr+"("+str+") AS "+name;
			if (aggr.equals("count")) return "count("+str+") AS "+name;
			return "NULL AS "+name;
		}
		return s;
	}
	
	public String group() {
		if (groupped && !aggregated()) return name; else return "";
	}
	
	public String order() {
		if (!active || sortType.equals("") || QM.addOrdCol!=null && name.equals(QM.addOrdCol.name)) return "";
		if (sortType.compareToIgnoreCase("desc")==0)
			return name+" DESC";
		return name+" ASC";
	}

	public String where(boolean forAggregations) {
		// Names with an aggregate prefix are filtered only in the pass where forAggregations is
		// true, which wraps the grouped result. All other names are filtered in the false pass,
		// inside the source subquery.
		boolean aggr =
			name.startsWith("aggrfn_avg_") ||
			name.startsWith("aggrfn_count_") ||
			name.startsWith("aggrfn_max_") ||
			name.startsWith("aggrfn_min_") ||
			name.startsWith("aggrfn_sum_");
		if (aggr && forAggregations || !aggr && !forAggregations) return where();
		return "";
	}
	
	private String where() {
		String s1 = where(value2, "<=");
		if (value.equals("")) return s1;
		String s2 = where(value, ">=");
		if (s2.equals("")) {
			// This branch runs when value is not a number or date, or when the column is STRING.
			// value becomes a case-insensitive LIKE pattern with * as % and ? as _, and quotes are
			// doubled. For example, ab* gives AND UPPER(name) LIKE UPPER ('ab%'), and value2 is
			// not used.
			return "AND UPPER("+name+") LIKE UPPER ('"+value.replace('*', '%').replace('?', '_').replace("'", "''")+"')";
		} else if (value2.equals("")) {
			return s2;
		} else 
			return s1+" "+s2;
	}
	
	/**
	 * SimpleDateFormat is not thread-safe, so parsing locks on this shared instance.
	 */
	private static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private String where(String constraint, String type) {
		if (this.type == Type.DATE || this.type == Type.NUMERIC) {
			try {
				// A numeric string is inlined unquoted, e.g. AND price>=10. Failing that, a
				// yyyy-MM-dd date is inlined in quotes. Any other text yields an empty fragment.
				Double.parseDouble(constraint);
				return "AND "+name+type+constraint;
			} catch (Exception e){
				try {
					synchronized (dateFormat) { dateFormat.parse(constraint); }
					return "AND "+name+type+"'"+constraint.replace("'", "''")+"'";
				} catch (Exception e1){}
			}
		}
		return "";		
	}

	public ColSrt addOrd(String type) {
		// Sort-only copy whose position of -32767 places it first after compile. The ColSrt
		// constructor discards active and both constraint values.
		return (ColSrt) new ColSrt(name, null, null, null, type, groupped?"on":null, null, -32767, QM, this.type.toString()).derivative(aggr);
	}
	
	public void sort(String type, int pos) {
		sortType=type==null?"":type;
		this.pos=pos;
	}
	
	public void constraints(String value, String value2) {
		this.value=value==null?"":value;
		this.value2=value2==null?"":value2;
	}
	
	public void showHide(boolean visible) {
		active=visible;
	}



	public class ColExt extends Column {
		/**
		 * The value is 1 in the main query and becomes 0 after setAsDetail, so result rows show
		 * whether they came from the main or the detail query.
		 */
		private String val="1";
		public ColExt(String name, String active, String value, String value2, String sortType, String groupped, String aggr, int pos, QueryMetadata QM) {
			super(name, active, value, value2, sortType, groupped, aggr, pos, QM, "INTEGER");
		}

		public void setAsDetail() {if (val.compareToIgnoreCase("0")!=0) val="0";}
		@Override
		public String select(boolean onlyNames) {
			if (onlyNames) return name;
			return val+" AS "+name;
		}
	}
	

	public class ColSrt extends Column {

		public ColSrt(String name, String active, String value, String value2, String sortType, String groupped, String aggr, int pos, QueryMetadata QM, String type) {
			super(name, null, null, null, sortType, groupped, aggr, pos, QM, type);
		}
		
		public String order(boolean gr) {
			if (gr!=groupped && Column.this.QM.aggregations) return "";
			if (sortType.compareToIgnoreCase("desc")==0)
				return name+" DESC";
			return name+" ASC";
		}
	}
	
	public class ColMsSQL extends Column {
		public ColMsSQL(String name, String active, String value, String value2, String sortType, String groupped, String aggr, int pos, QueryMetadata QM, String type) {
			super(name, active, value, value2, sortType, groupped, aggr, pos, QM, type);
		}		
	}
	
	public class ColOracle10g extends Column {
		public ColOracle10g(String name, String active, String value, String value2, String sortType, String groupped, String aggr, int pos, QueryMetadata QM, String type) {
			super(name, active, value, value2, sortType, groupped, aggr, pos, QM, type);
		}		
	}
	
	public class ColDB2 extends Column {
		public ColDB2(String name, String active, String value, String value2, String sortType, String groupped, String aggr, int pos, QueryMetadata QM, String type) {
			super(name, active, value, value2, sortType, groupped, aggr, pos, QM, type);
		}	
	}
	
	public class ColDB2AS400 extends Column {
		public ColDB2AS400(String name, String active, String value, String value2, String sortType, String groupped, String aggr, int pos, QueryMetadata QM, String type) {
			super(name, active, value, value2, sortType, groupped, aggr, pos, QM, type);
		}	
	}
	
}
