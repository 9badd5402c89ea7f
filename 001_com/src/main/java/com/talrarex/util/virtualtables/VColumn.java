/*
 * Static helpers that look up, create, change and delete virtual-table column rows through
 * Hibernate, keyed by a ColumnPK built from table id and column id. Most methods take a session
 * from HibernateUtil, begin a transaction, do one get, save or delete, then commit; on a commit
 * failure they roll back, log any rollback failure, and rethrow the original exception. create,
 * update and delete first check existence in a separate transaction, so the check and the write
 * are not one unit. Listing goes through VTManager.getTableWithColumns and sorts with
 * ColumnsComparator.
 */
package com.talrarex.util.virtualtables;

import com.talrarex.database.hibernate.HibernateUtil;
import com.talrarex.database.virtualtables.Column;
import com.talrarex.database.virtualtables.Table;
import com.talrarex.database.virtualtables.Type;
import com.talrarex.database.virtualtables.pk.ColumnPK;

import java.util.ArrayList;
import java.util.Collections;

import org.apache.log4j.Logger;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class VColumn {

	/**
	 * Shared by every method here, for debug messages and for errors raised while rolling back.
	 */
	static public Logger log = Logger.getLogger(VColumn.class);

	
	/**
	 * The result comes from session.get on the composite key, which yields null when no row
	 * matches. The commit runs before the null test, so a failed commit throws instead of
	 * returning false.
	 */
	static public boolean exists(String tableId, String columnId) {
		Session session = HibernateUtil.getSession();
		Transaction tx = session.beginTransaction();
		Column c = session.get(Column.class, new ColumnPK(tableId, columnId));
		try {
			tx.commit();
		} catch (HibernateException he) {
			try {
				tx.rollback();
			} catch (HibernateException he1) {
				log.error(he.getMessage(), he1);
			}
			throw he;
		}
		if (c == null) return false;
		return true;
	}
	static public void create(String tableId, String columnId, String typeId) {
		// Both checks run before any write, so a duplicate column id or an unknown type throws and
		// nothing is saved.
		if (exists(tableId, columnId)) throw new HibernateException("w tabeli o id: " + tableId + " już istnieje kolumna o id: " + columnId, new Exception());
		if(!Type.exists(typeId)) throw new HibernateException("nie istnieje typ o id: " + typeId, new Exception());
		Column c = new Column(columnId, tableId, typeId, "", "");
		Session session = HibernateUtil.getSession();
		Transaction tx = session.beginTransaction();
		session.save(c);
		try {
			tx.commit();
		} catch (HibernateException he) {
			try {
				tx.rollback();
			} catch (HibernateException he1) {
				log.error(he.getMessage(), he1);
			}
			throw he;
		}
	}
	/**
	 * A null argument leaves that field unchanged. For example, update(t, c, null, null, "x")
	 * changes only the type, and only after Type.exists("x") passes.
	 */
	static public void update(String tableId, String columnId, String columnName, String columnDesc, String typeId) {
		if (!exists(tableId, columnId)) throw new HibernateException("w tabeli o id: " + tableId + " nie istnieje kolumna o id: " + columnId, new Exception());
		Session session = HibernateUtil.getSession();
		Transaction tx = session.beginTransaction();
		Column column = session.get(Column.class, new ColumnPK(tableId, columnId));
		try {
			tx.commit();
		} catch (HibernateException he) {
			try {
				tx.rollback();
			} catch (HibernateException he1) {
				log.error(he.getMessage(), he1);
			}
			throw he;
		}
		if (columnName != null) column.setName(columnName);
		if (columnDesc != null) column.setDescription(columnDesc);
		if (typeId != null) {
			if (!Type.exists(typeId)) throw new HibernateException("nie istnieje typ o id: " + typeId, new Exception());
			column.setType(typeId);
		}
		// The column is loaded in one transaction, changed outside any transaction, and written
		// back in a second one with saveOrUpdate.
		session = HibernateUtil.getSession();
		tx = session.beginTransaction();
		session.saveOrUpdate(column);
		try {
			tx.commit();
		} catch (HibernateException he) {
			try {
				tx.rollback();
			} catch (HibernateException he1) {
				log.error(he.getMessage(), he1);
			}
			throw he;
		}
		log.debug("zmodyfikowano kolumnę: " + columnId + " w tabeli: " + tableId);
	}
	static public void delete(String tableId, String columnId) {
		// The table must exist, or shouldExist throws. A missing column then throws after the
		// lookup, before any delete runs.
		VTManager.shouldExist(tableId);
		Session session = HibernateUtil.getSession();
		Transaction tx = session.beginTransaction();
		Column c = session.get(Column.class, new ColumnPK(tableId, columnId));
		try {
			tx.commit();
		} catch (HibernateException he) {
			try {
				tx.rollback();
			} catch (HibernateException he1) {
				log.error(he.getMessage(), he1);
			}
			throw he;
		}
		if (c == null) throw new HibernateException("w tabeli o id: " + tableId + " nie istnieje kolumna o id: " + columnId, new Exception());
		session = HibernateUtil.getSession();
		tx = session.beginTransaction();
		session.delete(c);
		try {
			tx.commit();
		} catch (HibernateException he) {
			try {
				tx.rollback();
			} catch (HibernateException he1) {
				log.error(he.getMessage(), he1);
			}
			throw he;
		}

	}
	/**
	 * Deletes one column at a time, each in its own transactions. If one fails, the loop stops and
	 * the earlier deletions stay in place. The returned length, for example 2 for {"a","b"}, is
	 * reached only when every delete succeeds.
	 */
	static public int delete(String tableId, String[] columnsIds) {
		for (int i = 0; i < columnsIds.length; i++) {
			VColumn.delete(tableId, columnsIds[i]);
		}
		return columnsIds.length;
	}
	
	static public Column getColumn(String tableId, String columnId) {
		log.debug("zaczynam wyszukiwać kolumnę. tableId: " + tableId + " columnId: " + columnId);
		Session session = HibernateUtil.getSession();
		Transaction tx = session.beginTransaction();
		Column c = session.get(Column.class, new ColumnPK(tableId, columnId));
		try {
			tx.commit();
		} catch (HibernateException he) {
			try {
				tx.rollback();
			} catch (HibernateException he1) {
				log.error(he.getMessage(), he1);
			}
			throw he;
		}		
		
		return c;
	}
	static public ArrayList<Column> getColumns(String tableId) {
		Table t = VTManager.getTableWithColumns(tableId);
		if (t == null) {
			throw new HibernateException("nie istnieje w bazie tabela o id: " + tableId);
		}
		// Copying into a new list lets the sort reorder the copy, not the table's own column
		// collection.
		ArrayList<Column> result = new ArrayList<Column>(t.getColumns());
		java.util.Collections.sort(result, new ColumnsComparator());
		return result;
	}
	static public ArrayList<String> getColumnsIds(String tableId) {
		// Ids keep the ColumnsComparator order that getColumns applies.
		ArrayList<Column> columns = getColumns(tableId);
		ArrayList<String> result = new ArrayList<String>();
		for (Column col : columns) {
			result.add(col.getId());
		}
		return result;
	}
	/**
	 * There is no existence check here. For a key with no row, session.get returns null and
	 * c.setName throws NullPointerException.
	 */
	static public void setName(String tableId, String columnId, String name) {
		Session session = HibernateUtil.getSession();
		Transaction tx = session.beginTransaction();
		Column c = session.get(Column.class, new ColumnPK(tableId, columnId));
		c.setName(name);
		session.saveOrUpdate(c);
		try {
			tx.commit();
		} catch (HibernateException he) {
			try {
				tx.rollback();
			} catch (HibernateException he1) {
				log.error(he.getMessage(), he1);
			}
			throw he;
		}
	}
	/**
	 * Works like setName: the description is changed and saved in the same transaction, with no
	 * existence check.
	 */
	static public void setDescription(String tableId, String columnId, String description) {
		Session session = HibernateUtil.getSession();
		Transaction tx = session.beginTransaction();
		Column c = session.get(Column.class, new ColumnPK(tableId, columnId));
		c.setDescription(description);
		session.saveOrUpdate(c);
		try {
			tx.commit();
		} catch (HibernateException he) {
			try {
				tx.rollback();
			} catch (HibernateException he1) {
				log.error(he.getMessage(), he1);
			}
			throw he;
		}
	}
}
