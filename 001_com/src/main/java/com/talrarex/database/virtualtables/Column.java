/*
 * Persistent column of a virtual table, identified by a composite key of table id and column id.
 * It holds a name, description, modification date, values and a Type loaded from the database.
 * Both building constructors resolve the type through setType(String), which opens a transaction
 * on the HibernateUtil session. They therefore need a working Hibernate session and throw
 * HibernateException for an unknown type id. Grid JSON comes from toJsonString and from a lazily
 * created ColumnJsonGenerator.
 */
package com.talrarex.database.virtualtables;

import com.talrarex.database.hibernate.HibernateUtil;
import com.talrarex.database.virtualtables.pk.ColumnPK;

import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class Column {

	public static Logger log = Logger.getLogger(Column.class);
	
	private ColumnPK columnPK;
	private String name;
	private String description;
	private Date modified;
	private List<Value> values;
	private Type type;
	private ColumnJsonGenerator cjg = null;
	
	public Column() {
		
	}

	/**
	 * Builds a column from a line in the form "columnId;name;description;typeId".
	 */
	public Column(String tableId, String line) {
		this.columnPK = new ColumnPK();
		this.columnPK.setTableId(tableId);
		char separator = ';';
		String tmp = new String(line);
		int j;
		String[] columnData = new String[4];
		// Takes the first three ';'-separated fields, and everything after the third separator,
		// extra separators included, becomes the type id. For example, c1;Price;Net
		// price;java.lang.Double gives id c1, name Price, description Net price and type
		// java.lang.Double. With fewer than three separators, indexOf returns -1 and substring
		// throws.
		for(int i = 0; i < 3 ; i++) {
			j = tmp.indexOf(separator);
			columnData[i] = tmp.substring(0, j);
			tmp = tmp.substring(j+1);
		}
		String typeId = tmp;
		String columnId = columnData[0];
		String name = columnData[1];
		String desc = columnData[2];
		setType(typeId);
		this.columnPK.setId(columnId);
		this.name = name;
		this.description = desc;
	}
	
	public Column(String columnId, String tableId, String typeId, String name,
			String desc) {
		this.columnPK = new ColumnPK();
		this.columnPK.setId(columnId);
		this.columnPK.setTableId(tableId);
		setType(typeId);
		this.name = name;
		this.description = desc;
	}
	
	/**
	 * Values go through JsonHelper.jsonPair, which escapes quotes, backslashes, line breaks and
	 * '<'. The type must already be set, or the getType() calls fail.
	 */
	public String toJsonString() {
		String result = "{";
		result += JsonHelper.jsonPair("id",this.getId())+",";
		result += JsonHelper.jsonPair("columnName", this.getName())+",";
		result += JsonHelper.jsonPair("columnDesc", this.getDescription())+",";
		result += JsonHelper.jsonPair("typeId", this.getType().getId())+",";
		result += JsonHelper.jsonPair("typeName", this.getType().getName())+",";
		result += JsonHelper.jsonPair("typeDesc", this.getType().getDescription());
		result += "}";
		return result;
	}
	
	/**
	 * Looks the type up in its own committed transaction. The field changes only when a row with a
	 * non-null id is found; otherwise the error is logged, a HibernateException is thrown and the
	 * previous type is kept.
	 */
	public void setType(String typeId) {
		Session session = HibernateUtil.getSession();
		Transaction tx = session.beginTransaction();
		Type type = session.get(Type.class,new String(typeId));
		try {
			tx.commit();
		}
		catch (HibernateException he) {
			try {
				tx.rollback();
			}
			catch (HibernateException he1) {
				log.error(he.getMessage(), he1);
			}
			throw he;
		}
		if(type!=null && type.getId()!=null) {
			this.type = type;
		}
		else {
			log.error("nie znaleziono typu o id: "+typeId);
			throw new HibernateException("nie znaleziono typu o id: "+typeId, new Exception());
		}
	}
	
	public String getId() {
		return this.columnPK.getId();
	}
	public void setId(String columnId) {
		this.columnPK.setId(columnId);
	}
	public String getTableId() {
		return this.columnPK.getTableId();
	}
	public void setTableId(String tableId) {
		this.columnPK.setTableId(tableId);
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
	public void setDescription(String desc) {
		this.description = desc;
	}
	public List<Value> getValues() {
		return values;
	}
	public void setValues(List<Value> values) {
		this.values = values;
	}
	public ColumnPK getColumnPK() {
		return columnPK;
	}
	public void setColumnPK(ColumnPK columnPK) {
		this.columnPK = columnPK;
	}
	public Type getType() {
		return type;
	}
	public void setType(Type type) {
		this.type = type;
	}
	protected Date getModified() {
		return modified;
	}
	protected void setModified(Date modified) {
		this.modified = modified;
	}
	
	/**
	 * The generator is created once and cached. It holds this column and reads it on every call,
	 * so later changes to name, id or type still appear in the output.
	 */
	public String getJsonColumn4ColumnModel() {
		if(this.cjg==null) {
			this.cjg = new ColumnJsonGenerator(this);
		}
		return this.cjg.getJsonColumn4ColumnModel();
	}
	
	public String getJsonFieldForDataStore() {
		if(this.cjg==null) {
			this.cjg = new ColumnJsonGenerator(this);
		}
		return this.cjg.getJsonFieldForDataStore();
	}

}
