/*
 * Stand-in for the platform's contract of a service that stores entities.
 */
package com.valdador.pwfl.support;

import java.io.Serializable;

public interface EditableService<T, PK extends Serializable> {

	PK save(T entity);

	void update(T entity);
}
