/*
 * Composite key of a virtual column, made of a column id and its table id, with value-based
 * equality and hashing.
 */
package com.talrarex.database.virtualtables.pk;

import java.io.Serializable;

/**
 * Klasa bedaca czescia klucza glownego tabeli VirtualColumns.
 */
public class ColumnPK implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	/** Klucz glowny kolumny */
	private String id;
	
	/** Klucz obcy id tabeli*/
	private String tableId;
	
	public ColumnPK() {
	}
	
	public ColumnPK(String table_id, String column_id){
		this.tableId = table_id;
		this.id= column_id;
	}
	
	public String getId() {
		return id;
	}

	public void setId(String columnId) {
		id = columnId;
	}

	public String getTableId() {
		return tableId;
	}

	public void setTableId(String tableId) {
		this.tableId = tableId;
	}
	
	/**
	 * Compares id first, then tableId. Any exception, including a null field, a null argument or a
	 * non-ColumnPK argument, yields false.
	 */
	public boolean equals(Object obj){
		try 	{
			ColumnPK obj2 = (ColumnPK)obj;
			if(this.id.compareTo(obj2.getId()) != 0) return false;
			if(this.tableId.compareTo(obj2.getTableId()) == 0) return true;
		} catch (Exception e) {}
		return false;
	}
	public int hashCode(){
		int result = 0;
		// Sums the two string hashes, so a null field throws NullPointerException here, and
		// swapping the two ids gives the same hash.
		result = this.tableId.hashCode() + this.id.hashCode();
		return result;
	}

}
