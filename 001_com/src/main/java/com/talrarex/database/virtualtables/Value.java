/*
 * Represents one cell of a virtual table, keyed by a composite ValuePK of table id, column id and
 * row id, and carries the cell text, the user who set it and a modification date. exists does a
 * keyed lookup in its own transaction. The table, column and row accessors read and write straight
 * through to the held key object.
 */
package com.talrarex.database.virtualtables;

import com.talrarex.database.hibernate.HibernateUtil;
import com.talrarex.database.virtualtables.pk.ValuePK;

import java.util.Date;

import org.apache.log4j.Logger;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class Value {
	public static Logger log = Logger.getLogger(Value.class);

	/**
	 * The key is created eagerly so the delegating setters work on a fresh instance, but
	 * setValuePK replaces it by reference.
	 */
	private ValuePK valuePK = new ValuePK();
	private String cellValue ;
	private String userId ;
	private Date modified ;

    public Value() {}

	/**
	 * The session lookup runs before the try block; a failed value lookup or commit is rolled back
	 * and then rethrown.
	 */
	public static boolean exists(ValuePK valuePk) {
		Session s = HibernateUtil.getSession();
		Transaction t = s.beginTransaction();
		Value value;
		try {
			value = s.get(Value.class, valuePk);
			t.commit();
		} catch (HibernateException he) {
			try {
				t.rollback();
			} catch (HibernateException rbe) {
				log.error(he.getMessage(), rbe);
			}
			throw he;
		}
		// Returns true only when a row with exactly this composite key was found.
		if (value == null) {
			return false;
		} else
			return true;
	}

	/**
	 * modified is left null here and is only set through setModified.
	 */
	public Value(String tableId, String columnId, String cellValue, int rowId,
			String userId) {
		valuePK.setTableId(tableId);
		valuePK.setColumnId(columnId);
		valuePK.setRowId(rowId);
		
		this.cellValue = cellValue;
		this.userId = userId;
	}
	
	

	public String getCellValue() {
		return cellValue;
	}

	public Date getModified() {
		return modified;
	}

	public int getRowId() {
		return valuePK.getRowId();
	}

	public String getUserId() {
		return userId;
	}

	

	public ValuePK getValuePK() {
		return valuePK;
	}

	public String getVcolumnId() {
		return valuePK.getColumnId();
	}

	public String getVtableId() {
		return valuePK.getTableId();
	}

	public void setCellValue(String cellValue) {
		this.cellValue = cellValue;
	}
	/**
	 * Sets the text and its author together, so a changed value is never left attributed to the
	 * previous user.
	 */
	protected void setCellValue(String cellValue, String userId) {
		this.cellValue = cellValue;
		this.userId = userId;
	}

	protected void setModified(Date modified) {
		this.modified = modified;
	}

	public void setRowId(int rowId) {
		valuePK.setRowId(rowId);
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	

	/**
	 * Later calls to setRowId, setVcolumnId and setVtableId mutate whichever key object was passed
	 * in.
	 */
	public void setValuePK(ValuePK valuePK) {
		this.valuePK = valuePK;
	}

	public void setVcolumnId(String vcolumnId) {
		valuePK.setColumnId(vcolumnId);
	}

	public void setVtableId(String vtableId) {
		valuePK.setTableId(vtableId);
	}
}
