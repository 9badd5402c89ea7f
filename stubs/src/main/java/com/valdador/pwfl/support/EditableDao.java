/*
 * Stand-in for the platform's contract of a DAO that stores entities.
 */
package com.valdador.pwfl.support;

import java.io.Serializable;

public interface EditableDao<T, PK extends Serializable> extends BaseDao<T, PK> {
}
