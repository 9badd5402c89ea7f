/*
 * Stand-in for the database explorer plug-in's unit of work within a session.
 */
package com.valdador.dbexplorer.database;

public interface SessionUnit<T> {

	T doWork(DatabaseSession session);
}
