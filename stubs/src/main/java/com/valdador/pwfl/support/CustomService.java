/*
 * Stand-in for the platform's service of a program's own entity.
 */
package com.valdador.pwfl.support;

import java.io.Serializable;

import stubs.StandInDao;

public class CustomService<T, ID extends Serializable> extends StandInDao<T, ID> {

	public CustomService(Class<T> type) {
		super(type);
	}
}
