/*
 * Stand-in for the platform's Hibernate DAO of the entity its subclass names (T), on the stand-in
 * database.
 */
package com.valdador.pwfl.support;

import java.io.Serializable;

import stubs.StandInDao;

public abstract class HibernateEditableDao<T, PK extends Serializable> extends StandInDao<T, PK> implements EditableDao<T, PK> {
}
