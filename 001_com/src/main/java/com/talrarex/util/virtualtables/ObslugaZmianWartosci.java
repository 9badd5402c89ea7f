/*
 * Applies a batch of edited cells to one virtual table, one row at a time, by overriding the
 * ObslugaZmian hooks exists, createNew and zapiszLubDodajNoweWartosci. A row id below zero marks a
 * new row: it gets a fresh id, the table's row counter is raised and saved, and then the row's
 * values are written. For every row the first column's value is stored first, then each edited
 * column found in the row's map. Each write commits in its own transaction, so a failure part-way
 * keeps the writes already committed.
 */
package com.talrarex.util.virtualtables;

import com.talrarex.database.hibernate.HibernateUtil;
import com.talrarex.database.virtualtables.Column;
import com.talrarex.database.virtualtables.Table;
import com.talrarex.database.virtualtables.Value;
import com.talrarex.database.virtualtables.pk.ValuePK;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class ObslugaZmianWartosci extends ObslugaZmian {
	
	/**
	 * Overwritten on every call to zapiszLubDodajNoweWartosci; they hold the last row handled and
	 * its table with columns.
	 */
	Record rec;
	Table tab;

	public ObslugaZmianWartosci(
			ArrayList<Hashtable<String, String>> modified, String tableId,
			String userId) {
		super(modified, tableId, userId);
	}

	@Override
	protected boolean exists(String id, String tableId) {
		// Loads the whole table with all its values just to check one row; a non-numeric id throws
		// NumberFormatException. Rows holding only nulls are dropped by the load, so they count as
		// missing.
		int rowId = Integer.parseInt(id);
		RecordHelper rh = new RecordHelper(tableId);
		rh.load();
		if(rh.getRecord(rowId) == null){
			return false;
		}else{
			return true;
		}
	}

	@Override
	protected void zapiszLubDodajNoweWartosci(String id, Hashtable<String, String> singleModified) {
		rec = new Record(Integer.parseInt(id));
		Session session = null;
		Transaction tx = null;
		tab = VTManager.getTableWithColumns(tableId);
	
		// A negative id is a newly added row; its id comes from VTableHelper.getRows, and the
		// table's counter is then raised by one, e.g. rows 5 becomes 6.
		if(rec.getRowId()<0){
			rec.setRowId(VTableHelper.getRows(tableId));
			int newRowId = tab.getRows()+1;
			tab.setRows(newRowId);
			log.debug("zmieniono id nowego rekordu w tabeli " + tab.getId() + " na liczbę " + tab.getRows());
			session = HibernateUtil.getSession();
			tx = session.beginTransaction();
			session.saveOrUpdate(tab);
			try {
	            tx.commit();
	        } catch (HibernateException he) {
	            try{
	            	tx.rollback();
	            }catch(HibernateException he1){
	            	log.error( he.getMessage(),he1);
	            }        	
	            throw he;
	        }	
		}
		// Requires at least one column: the first column's value is saved, empty if it did not
		// exist, so the row has a stored cell even when no edited column matches.
		List<Column> cols = tab.getColumns();
		Value value = getOrCreateValue(tab.getId(), rec.getRowId(), cols.get(0).getId(), userId);
		session = HibernateUtil.getSession();
		tx = session.beginTransaction();
		session.saveOrUpdate(value);
		try {
            tx.commit();
        } catch (HibernateException he) {
            try{
            	tx.rollback();
            }catch(HibernateException he1){
            	log.error( he.getMessage(),he1);
            }        	
            throw he;
        }	
		
		
		// Only columns present as keys in singleModified are written; other columns keep their
		// stored values.
		for(Column column : cols){
			
			String columnId = column.getId();
			if(singleModified.keySet().contains(columnId)){
				String stringValue = singleModified.get(columnId);
				value = getOrCreateValue(tab.getId(), rec.getRowId(), column.getId(), userId);
				value.setCellValue(stringValue);
				session = HibernateUtil.getSession();
				tx = session.beginTransaction();
				session.saveOrUpdate(value);
				try {
		            tx.commit();
		        } catch (HibernateException he) {
		            try{
		            	tx.rollback();
		            }catch(HibernateException he1){
		            	log.error( he.getMessage(),he1);
		            }        	
		            throw he;
		        }	
			}
		}
	}

	/**
	 * Reads the cell by its table, column and row key in a short transaction; a missing cell
	 * becomes a new Value holding an empty string, which is not saved here and is left for the
	 * caller to save.
	 */
	private Value getOrCreateValue(String tableId, int rowId, String columnId, String userId){
		if(rowId<0){
			throw new HibernateException("ta metoda obsługuje tylko nieujemne rowId",new Exception());
		}
		Session session = HibernateUtil.getSession();
		Transaction tx = session.beginTransaction();
		Value v = session.get(Value.class,new ValuePK(tableId,columnId,rowId));
		try {
	            tx.commit();
	        } catch (HibernateException he) {
	            try{
	            	tx.rollback();
	            }catch(HibernateException he1){
	            	log.error( he.getMessage(),he1);
	            }        	
	            throw he;
	        }	
		if(v==null){
			v = new Value(tableId, columnId, "",rowId, userId);
			
		}
		return v;
	}

	/**
	 * Every id is treated as creatable, so unknown rows are always handled as writes.
	 */
	@Override
	protected boolean createNew(String id, String tableId) {
		return true;
	}

}
