/*
 * Composite key of a virtual value, made of table id, column id and an int row id, with
 * value-based equality and hashing.
 */
package com.talrarex.database.virtualtables.pk;

import java.io.Serializable;

/**
 * Klasa bedaca kluczem glownym tabeli VIRTUALVALUES<br> 
 * 
 */
public class ValuePK implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	/** klucz obcy tabeli */
	private String tableId;

	/** klucz obcy kolumny */
	private String columnId;

	/** id wiersza */
	private int rowId;
	
	public ValuePK() {
	}
	
	public ValuePK(String tableId,String columnId,int rowId){
		this.tableId = tableId;
		this.columnId = columnId;
		this.rowId = rowId;
	}
	
	public String getTableId() {
		return tableId;
	}
	
	public void setTableId(String tableId) {
		this.tableId = tableId;
	}
	
	public String getColumnId() {
		return columnId;
	}
	
	public void setColumnId(String columnId) {
		this.columnId = columnId;
	}
	
	public int getRowId() {
		return rowId;
	}
	
	public void setRowId(int rowId) {
		this.rowId = rowId;
	}
	
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	/**
	 * Checks rowId first, then tableId, then columnId. A failed cast or a null field is caught and
	 * yields false.
	 */
	public boolean equals(Object obj){
		try 	{
			ValuePK obj2 = (ValuePK)obj;
			if(this.rowId != obj2.getRowId()) return false;
			if(this.tableId.compareTo(obj2.getTableId()) != 0) return false;
			if(this.columnId.compareTo(obj2.getColumnId()) == 0) return true;
		} catch (Exception e) {}
		return false;
	}
	public int hashCode(){
		int result = 0;
		// Sums the field hashes with int wraparound, e.g. ("t", "c", 3) gives 116 + 99 + 3 = 218.
		// A null tableId or columnId throws NullPointerException.
		result = this.tableId.hashCode() + this.columnId.hashCode() + rowId;
		return result;
	}

}
