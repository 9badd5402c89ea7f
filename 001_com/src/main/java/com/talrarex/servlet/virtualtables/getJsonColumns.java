/*
 * Answers GET with a JSON-like list of one virtual table's columns, built from VTManager and each
 * column's toJsonString; POST does nothing.
 */
package com.talrarex.servlet.virtualtables;

import com.talrarex.database.virtualtables.Column;
import com.talrarex.database.virtualtables.Table;
import com.talrarex.util.virtualtables.VTManager;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class getJsonColumns extends HttpServlet {
	private static final long serialVersionUID = 1L;
	public static Logger log = Logger.getLogger( getJsonColumns.class );
	
    public getJsonColumns() {
        super();
    }

	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		
		response.setContentType( "text/html" );
		String tableId = request.getParameter( "tableId" );
	    PrintWriter out = response.getWriter();
		// A missing tableId gets a plain-text message, while an empty or unknown id gets an empty
		// column list.
		if( tableId != null ) {
			if( tableId.compareTo( "" ) == 0 || ! VTManager.exists( tableId ) ) {
				out.println( "{columns:[]}" );
		    	return;
			}
			out.println( getJsonColumnsString( tableId ));
			log.info( "wysłano informację o kolumnach tabeli o id: " + tableId );
		} else {
			out.println( "potrzebny parametr: tableId" );
			String msg = "próba pobrania informacji o kolumnach. potrzebny parametr: tableId";
			log.error( msg );
			
		}
	}

	public void doPost( HttpServletRequest request, HttpServletResponse response )
				throws ServletException, IOException {
		
	}

	/**
	 * Joins the columns with commas and no trailing comma. With three columns, the loop adds the
	 * first two, each followed by ",", and the last is appended separately. A null table gives "{
	 * columns : []}".
	 */
	private String getJsonColumnsString( String tableId ) {
		String jsonColumns = "{ columns : [";
		Table table = VTManager.getTableWithColumns( tableId );
		if( table != null ) { 
			List<Column> columns = table.getColumns();
			
			int numberOfColumns = columns.size();
			for( int i = 0; i < numberOfColumns - 1; i++ ) {
				jsonColumns += columns.get( i ).toJsonString() + ",";
			}
			if( numberOfColumns > 0 ) {
				jsonColumns += columns.get( numberOfColumns - 1 ).toJsonString();
			}
		}
		jsonColumns += "]}";
		return jsonColumns;
	}
}
