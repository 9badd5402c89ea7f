/*
 * Generates JavaScript for an Ext JS grid of one virtual table's values. The output holds
 * checkbox-column plugins for Boolean-typed columns, code that attaches them to the component
 * 'valuesGrid', and two functions, getValuesDataStore and getValuesColumnModel, that build the
 * store and the column model. One loaded RecordHelper per request is shared by the store and
 * column-model generators. The generated store reads rows from the getJsonValues servlet, whose
 * "values" key matches the store root.
 */
package com.talrarex.servlet.virtualtables;

import com.talrarex.database.virtualtables.Column;
import com.talrarex.util.virtualtables.RecordHelper;
import com.talrarex.util.virtualtables.VColumn;
import com.talrarex.util.virtualtables.VTManager;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class getValuesJavaScript extends HttpServlet {
	private static final long serialVersionUID = 1L;
	public static Logger log = Logger.getLogger( getValuesJavaScript.class );
	public getValuesJavaScript() {
		super();
	}
	protected void doPost( HttpServletRequest request, HttpServletResponse response )
			throws ServletException, IOException {
	}
	public void doGet( HttpServletRequest request, HttpServletResponse response )
		throws ServletException, IOException {
		
		response.setContentType( "text/javascript" );
		String tableId = request.getParameter( "tableId" );
	    PrintWriter out = response.getWriter();

		// Without tableId the request is only logged, and the response body stays empty.
		if( tableId == null ) {
			String msg = "próba pobrania informacji o kolumnach. potrzebny parametr: tableId";
			log.error( msg );
			return;
		} 
		String javascript;
		// For an empty or unknown id, both functions return the objects named emptyColumnModel and
		// emptyDataStore.
		if( tableId.compareTo( "" ) == 0 || ! VTManager.exists( tableId )) {
			javascript = "function getValuesColumnModel(){return emptyColumnModel;}\n";
			javascript += "function getValuesDataStore(){return emptyDataStore;}\n";
		} else {
			RecordHelper vtr = new RecordHelper( tableId );
			vtr.load();
			
			// Order matters: the checkcolumn_ variables must be declared before the lines that
			// push and init them.
			javascript = createCheckColumnPlugins( tableId, vtr );
			javascript += addCheckColumnPlugins( tableId ); 
			javascript += createDataStoreJavaScript( tableId, vtr );
			javascript += createColumnModelJavaScript( tableId, vtr );
   	
		}
		out.println( javascript );
	}
	
	/**
	 * A column counts as Boolean when its type id contains "Boolean" anywhere. Header and
	 * dataIndex are escaped because they sit inside single-quoted literals.
	 */
	public String createCheckColumnPlugins( String tableId, RecordHelper vtr ) {
		String result = "";
		ArrayList<Column> columns = VColumn.getColumns( tableId );
		for( int i = 0; i < columns.size(); ++i ) {
			String colTypeId = columns.get( i ).getType().getId();
			if( colTypeId.contains( "Boolean" ) ) {
				result += "var checkcolumn_" + columns.get( i ).getId() + " =new Ext.grid.CheckColumn({\n";
				result += "\theader : '" + escapeJsString( columns.get( i ).getName() ) + "',\n";
				result += "\tdataIndex : '" + escapeJsString( columns.get( i ).getId() ) + "',\n";
				result += "\teditor : {xtype: 'checkbox'},\n";
				result += "\twidth : 55\n";
				result += "});\n";
			}
		}
		log.debug( "utworzono checkcolumn plugin :\n" + result );
		return result;
	}
	
	private static String escapeJsString( String s ) {
		if( s == null ) {
			return null;
		}
		StringBuilder sb = new StringBuilder( s.length() );
		for( int i = 0; i < s.length(); ++i ) {
			char ch = s.charAt( i );
			switch( ch ) {
				case '\\': sb.append( "\\\\" ); break;
				case '\'': sb.append( "\\'" ); break;
				case '"': sb.append( "\\\"" ); break;
				case '\n': sb.append( "\\n" ); break;
				case '\r': sb.append( "\\r" ); break;
				case '\t': sb.append( "\\t" ); break;
				case '<': sb.append( "\\u003c" ); break;
				case '>': sb.append( "\\u003e" ); break;
				case '\u2028': sb.append( "\\u2028" ); break;
				case '\u2029': sb.append( "\\u2029" ); break;
				default:
					if( ch < 0x20 ) {
						sb.append( String.format( "\\u%04x", ( int )ch ) );
					} else {
						sb.append( ch );
					}
			}
		}
		return sb.toString();
	}
	
	/**
	 * Uses the same Boolean test as createCheckColumnPlugins, so every push refers to a variable
	 * declared there. Ext.getCmp('valuesGrid') must exist when the output runs.
	 */
	private String addCheckColumnPlugins( String tableId ) {
		String result = "";
		ArrayList<Column> columns = VColumn.getColumns( tableId );
		for( int i = 0; i < columns.size(); ++i ) {
			String colTypeId = columns.get( i ).getType().getId();
			if( colTypeId.contains( "Boolean" ) ) {
			result += "Ext.getCmp('valuesGrid').plugins.push(checkcolumn_" + columns.get( i ).getId() + ");\n";
			result += "\ncheckcolumn_" + columns.get( i ).getId() +".init(Ext.getCmp('valuesGrid'));\n";
			}
		}
		log.debug( "dodano checkcolumn plugin\n" );
		return result;
	}
	
	/**
	 * The column list comes from getJsonColumnsForColumnModel, and every column defaults to
	 * sortable.
	 */
	private String createColumnModelJavaScript( String tableId, RecordHelper vtr ) {
		
		String result = "\nfunction getValuesColumnModel(){\n";
			result += "\tvar valuesColumnModel = new Ext.grid.ColumnModel( {\n";
				result += "\t\tdefaults : {\n";
				// This line is a comment inside the generated script, not Java.
				result += "\t\t// becouse columns are not sortable by default\n";
				result += "\t\t\tsortable : true\n";
				result += "\t\t},\n";
				result += "\t\tcolumns : [\n";
					log.debug( "zaczynam generowanie modelu kolumn dla tabeli o id: " + tableId );
					result += vtr.getJsonColumnsForColumnModel();
					
				result += "]\n";
			result += "\t});\n";
			result += "\treturn valuesColumnModel;\n";
		result += "};\n\n";
		log.info( "wygenerowano columnModel dla tabeli o id: " + tableId );
		return result;
	}
	/**
	 * Builds a JsonStore whose HttpProxy sends GET to the getJsonValues servlet with a 300000 ms
	 * (5 minute) timeout. The tableId base parameter starts as ''. root 'values' matches the key
	 * getJsonValues writes, idProperty is 'id', and the field list comes from
	 * getJsonFieldsForDataStore.
	 */
	private String createDataStoreJavaScript( String tableId, RecordHelper vtr ) {
		log.debug( "zaczynam generowanie data store'a dla wartosci" );
		
		String result = "function getValuesDataStore(){\n";
			// valuesDataStore is assigned without var, so in non-strict script it becomes a global
			// variable.
			result += "\tvaluesDataStore = new Ext.data.JsonStore( {\n";
				result += "\t\tproxy: new Ext.data.HttpProxy({\n";
					result += "\t\t\tmethod: 'GET',\n";
					result += "\t\t\turl: 'com.talrarex.servlet.virtualtables.getJsonValues.customServlet',\n";
					result += "\t\t\ttimeout: 300000\n";
				result += "\t\t}),\n";
				result += "\t\t\tbaseParams: {tableId: ''},\n";
				result += "\t\tdeletedRecords : new Array(0),\n";
				result += "\t\troot : 'values',\n";
				result += "\t\tidProperty : 'id',\n";
				result += "\t\tfields : [\n";
							result += "\t\t\t" + vtr.getJsonFieldsForDataStore();
				result += "]\n";
				result += "\t\t\t});\n";
			result += "\treturn valuesDataStore;\n";
		result += "};\n";
		log.debug( "wygenerowano data store'a dla wartosci" );
		return result;
	}
}
