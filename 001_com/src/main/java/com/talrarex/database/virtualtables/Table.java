package com.talrarex.database.virtualtables;

import java.util.Date;
import java.util.List;

/**
 * A virtual table: its id, name and description, who changed it and when, the highest row id given
 * (rows) and its columns, which hold the cells (Value).
 */
public class Table {

	private String id;
	private String name;
	private String description;
	private String userId;
	private Date modified;
	private int rows;
	private List<Column> columns;

	public Table() {
	}

	public Table(String id, String name, String description, String userId) {
		this.id = id;
		this.name = name;
		this.description = description;
		this.userId = userId;
		this.modified = new Date();
	}

	/** For id "t1", name "a" and description "b": {id:'t1',tableName:'a',tableDesc:'b'}. */
	public String toJsonString() {
		return "{" + JsonHelper.jsonPair("id", id) + "," + JsonHelper.jsonPair("tableName", name) + ","
				+ JsonHelper.jsonPair("tableDesc", description) + "}";
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setUserId(String userId) {
		this.userId = userId;
		this.modified = new Date();
	}

	public int getRows() {
		return rows;
	}

	public void setRows(int rows) {
		this.rows = rows;
	}

	public List<Column> getColumns() {
		return columns;
	}
}
