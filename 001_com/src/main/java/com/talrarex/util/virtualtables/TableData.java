/*
 * Base state for a virtual table: its id, its name and description, which default to the id until
 * set, and its columns keyed by column id.
 */
package com.talrarex.util.virtualtables;

import com.talrarex.database.virtualtables.Column;

import java.util.HashMap;
import java.util.Set;

/* zapamietac aby pilnowac zeby przypadkiem nie zmienic tableId*/
public abstract class TableData {
	protected String tableId;
	protected String desc;
	protected String name;
	protected HashMap<String,Column> columns = new HashMap<String,Column>();
	
	public TableData(String tableId) {
		this.tableId = tableId;
		name = tableId;
		desc = tableId;
	}
	
	public String getTableId(){
		return tableId;
	}
	
	public Column getColumn(String columnId){
		return columns.get(columnId);
	}
	
	/**
	 * Returns the map's live key set, so later changes to the column map show through it.
	 */
	public Set<String> getColumnsIds(){
		return columns.keySet();
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getDesc() {
		return desc;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
	
	protected void setTableId(String newTableId) {
		tableId = newTableId;
	}
	
}
