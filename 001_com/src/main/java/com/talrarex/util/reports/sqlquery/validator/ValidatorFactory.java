/*
 * Picks the Validator implementation that matches the database vendor reported by Hibernate, and
 * all three SQL Server variants share one class.
 */
package com.talrarex.util.reports.sqlquery.validator;

import com.talrarex.database.hibernate.HibernateUtil;

public class ValidatorFactory {
	public Validator make(){
		
		switch(HibernateUtil.getDatabaseVendor()){
			case PostgreSQL:
				return new PostgreSQLValidator();
			case MicrosoftSQLServer:
			case MicrosoftSQLServer2005:
			case MicrosoftSQLServer2008:
				return new MsSQLValidator();
			case Oracle10g:
				return new Oracle10gValidator();
			case DB2:
				return new DB2Validator();
			case DB2AS400:
				return new DB2AS400Validator();
		}
		
		// Any other vendor ends here with an Error rather than a checked exception.
		throw new Error("Nie ma odpowiedniej implementacji \"validator'a\" dla bazy danych:"+HibernateUtil.getDatabaseVendor().toString());
	}
}
