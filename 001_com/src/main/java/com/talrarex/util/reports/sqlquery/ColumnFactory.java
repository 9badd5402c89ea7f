/*
 * Builds Column instances for the database vendor that HibernateUtil reports. PostgreSQL gets the
 * base class, and the SQL Server, Oracle 10g, DB2 and DB2 AS400 cases get a vendor-named inner
 * subclass.
 */
package com.talrarex.util.reports.sqlquery;

import com.talrarex.database.hibernate.HibernateUtil;

public class ColumnFactory {
	public Column newCol(String name, String active, String value,
			String value2, String sortType, String groupped, String aggr,
			int pos, QueryMetadata QM, String type) {
		switch (HibernateUtil.getDatabaseVendor()) {
			case PostgreSQL:
				return new Column(name, active, value, value2, sortType,
						groupped, aggr, pos, QM, type);
			case MicrosoftSQLServer:
			case MicrosoftSQLServer2005:
			case MicrosoftSQLServer2008:
				// An inner subclass needs an enclosing Column, so a base instance with the same
				// arguments is built first and serves only as the outer object.
				return new Column(name, active, value, value2, sortType,
					groupped, aggr, pos, QM, type).new ColMsSQL(name, active,
					value, value2, sortType, groupped, aggr, pos, QM, type);
			case Oracle10g:
				return new Column(name, active, value, value2, sortType,
					groupped, aggr, pos, QM, type).new ColOracle10g(name, active,
					value, value2, sortType, groupped, aggr, pos, QM, type);
			
			case DB2:
				return new Column(name, active, value, value2, sortType,
						groupped, aggr, pos, QM, type).new ColDB2(name, active,
						value, value2, sortType, groupped, aggr, pos, QM, type);
				
			case DB2AS400:
				return new Column(name, active, value, value2, sortType,
						groupped, aggr, pos, QM, type).new ColDB2AS400(name, active,
						value, value2, sortType, groupped, aggr, pos, QM, type);
				
			default:
				// Any other vendor stops with an Error that names it.
				throw new Error("Nie ma odpowiedniej implementacji kolumny dla bazy danych:"+HibernateUtil.getDatabaseVendor().toString());
		}
	}

	public Column.ColExt newColExt(String name, String active, String value,
			String value2, String sortType, String groupped, String aggr,
			int pos, QueryMetadata QM) {
		// The marker column is built the same way for every vendor, with type INTEGER.
		return new Column(name, active, value, value2, sortType, groupped,
				aggr, pos, QM, "INTEGER").new ColExt(name, active, value,
				value2, sortType, groupped, aggr, pos, QM);
	}
}
