/*
 * Stand-in for the platform's answer of an AJAX call that carries an object.
 */
package com.valdador.pwfl.web.support.ajax;

public class EntityRestResult<T> extends RestResult {

	private T entity;

	public EntityRestResult(boolean success) {
		super(success);
	}

	public T getEntity() {
		return entity;
	}

	public void setEntity(T entity) {
		this.entity = entity;
	}
}
