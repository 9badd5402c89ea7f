/*
 * Stand-in for the platform's base of its finders: the entity type and its data access object.
 */
package com.valdador.pwfl.util;

import com.valdador.pwfl.support.BaseDao;

public abstract class BaseFinderImpl<T, ID, D> {

	protected Class<? extends T> type;

	@SuppressWarnings("rawtypes")
	protected BaseDao dao;
}
