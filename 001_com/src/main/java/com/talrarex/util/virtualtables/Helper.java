/*
 * Abstract holder for one table's id, name, description and columns keyed by column id. Name and
 * description both start as the table id until set. Subclasses fill the columns map and may change
 * the id.
 */
package com.talrarex.util.virtualtables;

import com.talrarex.database.virtualtables.Column;

import java.util.HashMap;
import java.util.Set;

public abstract class Helper {

	protected String tableId;
	
	protected String desc;
	protected String name;
	
	/**
	 * Keyed by column id. getColumn returns null for an id not present.
	 */
	protected HashMap<String, Column> columns = new HashMap<String, Column>();

	public Helper(String tableId) {
		this.tableId = tableId;
		name = tableId;
		desc = tableId;
	}
	
	public String getTableId() {
		return tableId;
	}
	
	public Column getColumn(String columnId) {
		return columns.get(columnId);
	}

	/**
	 * HashMap.keySet is a live view in no set order. Removing from it removes the column.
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
		this.tableId = newTableId;
	}
	
}
