package com.talrarex.database.virtualtables;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A virtual table: its id, name and description, the user who made it, the number of rows it
 * holds and its columns (hibernate/virtualtables.hbm.xml).
 */
public class Table {

	private String id;
	private String name;
	private String description;
	private String userId;
	private int rows;
	private Date modified;
	private List<Column> columns = new ArrayList<Column>();

	public Table() {
	}

	public Table(String id, String name, String description, String userId) {
		this.id = id;
		this.name = name;
		this.description = description;
		this.userId = userId;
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

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getRows() {
		return rows;
	}

	public void setRows(int rows) {
		this.rows = rows;
	}

	protected Date getModified() {
		return modified;
	}

	protected void setModified(Date modified) {
		this.modified = modified;
	}

	public List<Column> getColumns() {
		return columns;
	}

	public void setColumns(List<Column> columns) {
		this.columns = columns;
	}
}
