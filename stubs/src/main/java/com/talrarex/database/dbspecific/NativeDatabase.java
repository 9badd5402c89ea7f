/*
 * Stand-in for the platform's names of the native database: the workflow engine's object id
 * column is oid (PostgreSQL, the database the stand-in stands for).
 */
package com.talrarex.database.dbspecific;

public final class NativeDatabase {

	private NativeDatabase() {
	}

	public static String getSharkObjectIdColumnName() {
		return "oid";
	}
}
