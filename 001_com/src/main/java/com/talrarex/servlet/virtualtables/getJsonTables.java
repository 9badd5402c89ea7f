/*
 * Answers GET with every virtual table returned by VTManager.getTables as a JSON-like "tables"
 * array. POST only sets the content type and writes no body.
 */
package com.talrarex.servlet.virtualtables;

import com.talrarex.database.virtualtables.Table;
import com.talrarex.util.virtualtables.VTManager;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * Servlet implementation class getJsonTables
 */

public class getJsonTables extends HttpServlet {
	private static final long serialVersionUID = 1L;
	public static Logger log = Logger.getLogger( getJsonTables.class );
	
    public getJsonTables() {
        super();
    }

	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {

		response.setContentType( "text/html" );
		
	    PrintWriter out = response.getWriter();
		out.println( getJsonTablesString() );
		log.info( "wysłano informację o wirtualnych tabelach" );
	}

	public void doPost( HttpServletRequest request, HttpServletResponse response )
				throws ServletException, IOException {
		
		response.setContentType( "text/html" );
	}

	/**
	 * The loop stops one short of the end, so every item but the last gets a trailing comma; the
	 * last is appended on its own. An empty list gives "{tables:[]}".
	 */
	private String getJsonTablesString() {
		ArrayList<Table> tables = VTManager.getTables();
		String jsonTables = "{tables:[";
		for( int i = 0; i < tables.size() - 1; ++i ) {
			jsonTables += tables.get( i ).toJsonString() + ",";
		}
		if( tables.size() > 0 ) {
			jsonTables += tables.get( tables.size() - 1 ).toJsonString();
		}
		jsonTables += "]}";
		return jsonTables;
	}

}
