/*
 * Returns the stored values of one virtual table wrapped as {"values":[...]}, with the array
 * contents taken from RecordHelper.getJsonValues after load.
 */
package com.talrarex.servlet.virtualtables;

import com.talrarex.util.virtualtables.RecordHelper;
import com.talrarex.util.virtualtables.VTManager;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class getJsonValues extends HttpServlet {
	private static final long serialVersionUID = 1L;
	public static Logger log = Logger.getLogger( getJsonValues.class );
	
	public getJsonValues() {
		super();
	}
	
	public void doGet( HttpServletRequest request, HttpServletResponse response )
			throws ServletException, IOException {

		response.setContentType( "text/html" );
		String tableId = request.getParameter( "tableId" );
		
		// The brackets are written here whatever happens, so a missing or unknown tableId still
		// gives a well-formed empty array.
		String jsonValues = "{ \"values\" : [";
		if( tableId != null ) {
			if( VTManager.exists( tableId ) ) {
				jsonValues += getJsonValuesString( tableId );
				
			} else {
				log.info( "próba pobrania wartości dla nieistniejącej tabeli o id: " + tableId );
				
			}
			
		}
		
		jsonValues += "]}";
		PrintWriter out = response.getWriter();
		out.println( jsonValues );
		log.debug( "wysłano informację o wartościach dla tabeli o id: " + tableId );
		
	}
	
	/**
	 * load must run before getJsonValues, which builds its text from the loaded records.
	 */
	public String getJsonValuesString( String tableId ) {
		RecordHelper vtr = new RecordHelper( tableId );
		vtr.load();
		return vtr.getJsonValues();
	}
	
	/**
	 * POST writes nothing.
	 */
	public void doPost( HttpServletRequest request, HttpServletResponse response )
			throws ServletException, IOException {

	}
	
}
