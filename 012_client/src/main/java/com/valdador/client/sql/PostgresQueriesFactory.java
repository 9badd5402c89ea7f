/*
 * Builds PostgreSQL DDL and DML strings. The create statement numbers rows with a SERIAL id, makes
 * it the primary key through a trailing clause, and can add a UNIQUE constraint on the pk column.
 * The other statements come from QueryHelper, as in the other dialect factories.
 */
package com.valdador.client.sql;

import java.util.Map;

public class PostgresQueriesFactory implements SqlQueriesFactory {

	@Override
	public String getCreateTableQuery(String tableName, String[] columnNamesInDb, String[] columnTypes, String pk) {
		String query = "CREATE TABLE " + tableName + " (id SERIAL NOT NULL, ";
		
		for (int i = 0; i < columnNamesInDb.length; i++) {
            String columnName = columnNamesInDb[i];
            // The name and type arrays are read in parallel, so a types array shorter than the
            // names array fails on indexing. Unmatched type strings throw a RuntimeException.
            switch (columnTypes[i]) {
            case "date":
                // Only the column equal to pk gets NOT NULL. Comparing against a null pk is false,
                // so in that case no column does.
                query += columnName + " DATE" + (columnName.equals(pk) ? " NOT NULL" : "") + ", ";
                break;
            case "double":
                query += columnName + " DOUBLE PRECISION" + (columnName.equals(pk) ? " NOT NULL" : "") + ", ";
                break;
            case "float":
                query += columnName + " FLOAT" + (columnName.equals(pk) ? " NOT NULL" : "") + ", ";
                break;
            case "integer":
                query += columnName + " INT" + (columnName.equals(pk) ? " NOT NULL" : "") + ", ";
                break;
            case "string":
                query += columnName + " VARCHAR(2048)" + (columnName.equals(pk) ? " NOT NULL" : "") + ", ";
                break;
            case "timestamp":
                query += columnName + " TIMESTAMP" + (columnName.equals(pk) ? " NOT NULL" : "") + ", ";
                break;
            default:
                throw new RuntimeException("Inappropriate column type: '" + columnTypes[i] + "'! Check your parameters");
            }
        }
        
		// The ", " after the last column, or after id, separates this clause. An empty column list
		// therefore yields "(id SERIAL NOT NULL, PRIMARY KEY(id))".
		query += "PRIMARY KEY(id)";
        // For example, pk "code" appends ", CONSTRAINT code_unique UNIQUE (code)" before the
        // closing parenthesis.
        if(pk != null)
            query += ", CONSTRAINT " + pk + "_unique UNIQUE (" + pk + ")"; 
        query += ")";
		
		return query;
	}

	@Override
	public String getInsertQuery(String tableName, String[] columnIds, String[] columnNamesInDb, Map<String, String> row) {
		return new QueryHelper().getInsertQuery(tableName, columnIds, columnNamesInDb, row);
	}

	@Override
	public String getUpdateQuery(String tableName, String[] columnIds, String[] columnNamesInDb, String sheetPk, Map<String, String> row) {
		return new QueryHelper().getUpdateQuery(tableName, columnIds, columnNamesInDb, sheetPk, row);
	}

	@Override
	public String getSelectQuery(String tableName) {
		return new QueryHelper().getSelectQuery(tableName);
	}

	@Override
    public String getDropQuery(String tableName) {
        return new QueryHelper().getDropQuery(tableName);
    }

}
