/*
 * Turns one Column into script text for an Ext grid: a column-model entry and a data-store field.
 * The column-model entry has a header, data index, renderer, width and editor; the data-store
 * field has an Ext type. Each part is chosen from the column's type id, a Java class name.
 * getRenderer, getWidth and getEditor compare that id exactly, while getType loads the class and
 * tests it against sample values. Column names and ids pass through JsonHelper.escape before
 * entering the single-quoted literals.
 */
package com.talrarex.database.virtualtables;

import java.util.Date;

import org.apache.log4j.Logger;

public class ColumnJsonGenerator {
	public static Logger log = Logger.getLogger(ColumnJsonGenerator.class);
	private Column column;
	
	public ColumnJsonGenerator(Column column) {
		this.column = column;
	}
	
	/**
	 * @return zwraca stringa w formacie JSON opisującego kolumnę wraz ze sposobem prezentacji
	 * przykładowo zwracany obiekt może wyglądać tak:
	 * 	{
	 *		header: 'Table name',
	 *		dataIndex: 'id',
	 *		id: 'filter',
	 *		renderer: Ext.util.Format.dateRenderer('d F Y'),
	 *		align : 'right',
	 *		editor : new Ext.form.DateField({
	 *								format: 'd F Y'
	 *					})
	 *	},
	 */
	public String getJsonColumn4ColumnModel() {
		String result = "\t\t{\n\t\t";
		String typeId =  column.getType().getId();
		// Any type id containing Boolean short-circuits here. It returns the bare text
		// checkcolumn_ plus the column id instead of an object literal.
		if(typeId.contains("Boolean")) {
			return "checkcolumn_"+column.getId();
		}
		result += "header: '" + JsonHelper.escape(column.getName()) + "',\n\t\t";
		result += "dataIndex: '" + JsonHelper.escape(column.getId()) + "',\n\t\t";
		/*
		 * Jeżeli coś bedzie do edycji, to znaczy, że wymaga edytora i będzie 
		 * miało ten id. Należy zmienić gdy wkońcu znajda sie kolumny ktore
		 * nie sa do edycji
		 */
		result += "id: '" + JsonHelper.escape(column.getId()) + "',\n\t\t";
		// getRenderer supplies its own trailing comma or nothing, so an unlisted type simply has
		// no renderer line. For java.lang.Integer the entry gets numberRenderer('0'), width 100,
		// and an editor preceded by align: 'right'.
		result += this.getRenderer(typeId);
		result += "width : "+this.getWidth(typeId)+",\n\t\t";
		result += this.getEditor(typeId) +"\n\t\t";
		result += "}";
		return result;
	}
	
	private String getWidth(String typeId) {
		// Only java.util.Date gets 120; every other type id gets 100.
		if( typeId.compareTo("java.util.Date") == 0) {
			return "120";
		}
		return "100";
	}
	
	private String getRenderer(String typeId) {
		if( typeId.compareTo("java.util.Date") == 0) {
			return "renderer: Ext.util.Format.dateRenderer('d F Y'),";
		} else 
		if( typeId.compareTo("java.lang.Integer") == 0) {
			return "renderer: Ext.util.Format.numberRenderer('0'),";
		} else 
		if( typeId.compareTo("java.lang.Long") == 0) {
			return "renderer: Ext.util.Format.numberRenderer('0'),";
		} else 
		if( typeId.compareTo("java.lang.Float") == 0) {
			return "renderer: Ext.util.Format.numberRenderer('0.00'),";
		} else 
		if( typeId.compareTo("java.lang.Double") == 0) {
			return "renderer: Ext.util.Format.numberRenderer('0.0000'),";
		} else 
		if( typeId.compareTo("java.lang.String") == 0) {
			return "renderer: 'nl2br',";
		}
		
		return "";
	}
	
	private String getEditor(String typeId) {
		String prefix = "editor : ";
		// getDescEditor() is the fallback for strings and any unlisted type. The checks are
		// separate ifs, but the compared ids are distinct, so at most one applies. Numeric types
		// also put align: 'right' ahead of the editor key.
		String result = "getDescEditor()";
		if( typeId.compareTo("java.util.Date") == 0) {
			result = "new Ext.form.DateField({format: 'd F Y'})";
		}
		if( typeId.compareTo("java.lang.Boolean") == 0) {
			prefix = "trueText: Ext.ux.talrarex.VTDict.truetext, falseText: Ext.ux.talrarex.VTDict.falsetext,"+prefix;
			result = " {xtype: 'checkbox'} ";
		}
		if( typeId.compareTo("java.lang.Integer") == 0) {
			prefix = "align: 'right',\n\t\t"+prefix;
			result = "new Ext.form.NumberField({allowDecimals : false})";
		}
		if( typeId.compareTo("java.lang.Long") == 0) {
			prefix = "align: 'right',\n\t\t"+prefix;
			result = "new Ext.form.NumberField({allowDecimals : false})";
		}
		if( typeId.compareTo("java.lang.Float") == 0) {
			prefix = "align: 'right',\n\t\t"+prefix;
			result = "new Ext.form.NumberField({})";
		}
		if( typeId.compareTo("java.lang.Double") == 0) {
			prefix = "align: 'right',\n\t\t"+prefix;
			result = "new Ext.form.NumberField({})";
		}
		return prefix+result;
	}

	/**
	 * @return zwraca na przykład:
	 * 
	 * {name: 'id',type: 'int'}
	 * {name: 'table_name',type: 'string'}
	 * {name: 'column_count',type: 'int'}
	 * {name: 'data_modified_1',type: 'date', dateFormat: 'Y-m-d H:i:s'}
	 * 
	 */
	public String getJsonFieldForDataStore() {
		String result = "{";
		result += "name: '" + JsonHelper.escape(column.getId()) + "',";
		result += "type: " + getType(column.getType().getId()) + "}";
		return result;
	}

	private String getType(String typeId) {
		try {
			// Because Class.forName is combined with isInstance on sample objects, a supertype id
			// also matches. java.lang.Object hits the String test and gives 'string', and
			// java.lang.Number hits the Double test and gives 'float'. Names that cannot be loaded
			// are logged and fall back to 'string'.
			if(Class.forName(typeId).isInstance(new String())) {
				return "'string'";
			} else if(Class.forName(typeId).isInstance(new Double(0.0)) || Class.forName(typeId).isInstance(new Float(0.0f))) {
				return "'float'";
			} else if(Class.forName(typeId).isInstance(new Long(0))) {
				return "'int'";
			} else if(Class.forName(typeId).isInstance(new Integer(0))) {
				return "'int'";
			} else if(Class.forName(typeId).isInstance(new Boolean(true))) {
				return "'bool'";
			} else if(Class.forName(typeId).isInstance(new Date())) {
				return "'date', dateFormat: 'Y-m-d H:i:s'";
			} else {
				return "'string'";
			}
		}	catch(ClassNotFoundException e) {
			log.error("problemy ze znalezieniem typu dla EXTa. typeId: " + typeId, e);
			return "'string'";
		}
		
	}
}
