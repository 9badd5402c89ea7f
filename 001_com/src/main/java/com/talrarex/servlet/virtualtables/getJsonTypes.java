/*
 * Lists all column types loaded through Hibernator as a JSON-like "types" array with one item per
 * line. GET and POST return the same output because doGet delegates to doPost.
 */
package com.talrarex.servlet.virtualtables;

import com.talrarex.database.virtualtables.Hibernator;
import com.talrarex.database.virtualtables.Type;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class getJsonTypes extends HttpServlet {
	private static final long serialVersionUID = 1L;
	public static Logger log = Logger.getLogger( getJsonTypes.class );
	
	public getJsonTypes() {

	}

	public void doPost( HttpServletRequest request, HttpServletResponse response )
						throws ServletException, IOException {


		response.setContentType( "text/html" );
	    
	    PrintWriter out = response.getWriter();
		String odp = getJsonTypeString();
		out.println( odp );
		log.info( "wysłano informację o typach" );

	}

	private String getJsonTypeString() {
		// A new Type instance is passed to select which kind of object getObjects returns, and
		// each result is cast back to Type.
		List<Object> typy = Hibernator.getObjects( new Type());
		String result = "{ types: [\n";
		int ile = typy.size();
		// With two types, the first is written followed by ",\n" and the second is appended after
		// the loop with no comma.
		for( int i = 0; i < ile - 1; ++i ) {
			result += ((Type )typy.get( i )).getJsonString() + ",\n"; 
		}
		if( ile > 0 ) {
			result += ((Type )typy.get( ile - 1 )).getJsonString();
		}
		result += "\n]\n}";
		return result;
	}

	/* (non-Javadoc)
	 * @see javax.servlet.http.HttpServlet#doGet(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	@Override
	public void doGet( HttpServletRequest request, HttpServletResponse response ) throws ServletException, IOException {
		doPost( request, response );
	}
}
