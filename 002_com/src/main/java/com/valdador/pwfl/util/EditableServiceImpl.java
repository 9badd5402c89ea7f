package com.valdador.pwfl.util;

import com.valdador.pwfl.support.EditableDao;
import com.valdador.pwfl.support.EditableService;

import java.io.Serializable;

import org.springframework.transaction.annotation.Transactional;

/**
 * Simple implementation of editable service class
 * <p> enabling performing basic CRUD
 * @param <T> type of entity manage by this service
 * @param <PK> type of primary key of entity manage by this service
 * @param <Dao> type of associated DAO for manage entity of <code>T</code>
 * @see BaseFinderImpl
 * @see EditableDao
 */
public abstract class EditableServiceImpl<T, PK extends Serializable, Dao extends EditableDao<T,PK>> extends BaseFinderImpl<T, PK, Dao> implements EditableService<T, PK> {	

	/**
	 * Runs in a Spring transaction, joining one already open, only when called through the Spring
	 * proxy; calls from another method of this class skip it.
	 */
	@Transactional
	public void delete(final T entity) {
		dao.delete(entity);
	}
	
	@Override
	@Transactional
	public void update(final T entity) {
		dao.update(entity);
	}
	
	@Override
	@Transactional
	public PK save(final T entity) {
		// The primary key is whatever the DAO returns.
		return dao.save(entity);
	}
}
