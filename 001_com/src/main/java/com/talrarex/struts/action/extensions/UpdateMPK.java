/*
 * Turns an account number sent by an AJAX request into a list of "Kod MPK" and "Nazwa skrócona"
 * pairs read from the spreadsheet Dane.xls in the workflow engine's working directory. The pairs
 * go to "showRespone" as AjaxRespone items that all target the single "dest" name. execute checks
 * the session and filters placeholder values, then calls getPodravkaMPK. That method opens its own
 * JDBC-ODBC connection on each call and returns a newline-joined string, which execute splits back
 * into items.
 */
package com.talrarex.struts.action.extensions;

import com.talrarex.database.DBManagement;
import com.talrarex.util.extension.AjaxRespone;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.enhydra.shark.Shark;

public class UpdateMPK extends Action {
	public static Logger log = Logger.getLogger( UpdateMPK.class );
	private static final String	DRIVER_NAME	= "sun.jdbc.odbc.JdbcOdbcDriver";
	
	public ActionForward execute( ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response )
	{
		log.debug("**********UpdateMPK*****************");
		HttpSession session = request.getSession( false );
		// Without a session or a logged-in user name, the request goes to the "disconnect" forward
		// before any parameter is read.
		if( session == null || session.getAttribute( "username" ) == null )
		{
			return mapping.findForward( "disconnect" );
		}
		String sUserName = ( String ) session.getAttribute( "username" );
	
	ArrayList<AjaxRespone> alParams = new ArrayList<AjaxRespone>();
	String DRIVER_NAME = "sun.jdbc.odbc.JdbcOdbcDriver";
		
			String sKonto = request.getParameter( "param" );
			String sDestination = request.getParameter( "dest" );
			// An empty account, "(inna...)" or "brak", compared ignoring case, returns a null
			// forward, so no response is rendered for these choices.
			if( sKonto == null || sKonto.compareToIgnoreCase( "" ) == 0 )
			{
				return null;
			}
			else if( sKonto.compareToIgnoreCase( "(inna...)" ) == 0  )
			{
				return null;
			}
			else if( sKonto.compareToIgnoreCase( "brak" ) == 0  )
			{
				return null;
			}
			if( sKonto != null && sKonto.compareToIgnoreCase( "" ) != 0 )
			{
				
				String sMPKList = getPodravkaMPK( sKonto );
				
				
				// An empty result still splits into one element, so the response then carries a
				// single item with an empty value.
				String aList[] = sMPKList.split( "\n" );
				for( int i = 0; i < aList.length; i++ )
				{
					AjaxRespone ajaxRespone = new AjaxRespone( sDestination, aList[i] );
					alParams.add( ajaxRespone );
				}
			}
			request.setAttribute("alParams", alParams);
			return mapping.findForward( "showRespone" );
	}
		
	
	
	/**
	 * Builds the result as "code-name" lines, one per matching row; for example, rows ("12.05",
	 * "Alpha") and ("34", "Beta") give "12-Alpha\n34-Beta". Any failure is logged, and whatever
	 * was gathered so far, possibly the empty string, is returned.
	 */
	public String getPodravkaMPK( String sKonto )
	{
		String sResult = "";
		String sWorkDir = Shark.getInstance().getProperties().getProperty( "WorkingDirectory" );
		// Double quotes are stripped from the configured directory, and the file name is appended
		// directly, so the property value has to end with a path separator to form a valid path.
		sWorkDir = sWorkDir.replaceAll( "[\"]", "" );
		String sXLSFilePath = sWorkDir + "Dane.xls";
		
		Connection con = null;
		
		// The account number is bound as a parameter, and column names containing spaces are
		// quoted.
		String sQuery = "select \"Kod MPK\", \"Nazwa skrócona\" from [Arkusz1$] where (\"Nr Konta\" = ? )";
		log.debug( "sQuery:" + sQuery );
		log.debug( "sXLSFilePath:" + sXLSFilePath );
		
		String DATABASE_URL = "jdbc:odbc:Driver={Microsoft Excel Driver (*.xls)};DBQ=" + sXLSFilePath + ";DriverID=22;READONLY=false";
		try
		{
			String DRIVER_NAME = "sun.jdbc.odbc.JdbcOdbcDriver";
			// Loading the driver class registers the JDBC-ODBC bridge with DriverManager before
			// the URL is resolved.
			Class.forName( DRIVER_NAME );
			con = DriverManager.getConnection( DATABASE_URL );
			PreparedStatement stmt = con.prepareStatement( sQuery );
			stmt.setString( 1, sKonto );
			ResultSet rs = stmt.executeQuery();
			
			while( rs.next() )
			{
				log.debug( "OK3" );
				String sOnePM = rs.getString( "Nazwa skrócona" );
				String sMPK = rs.getString( "Kod MPK" );
				
				//get only first part of mpk
				if (sMPK != null) {
					// Keeps the text before the first dot, so "12.05" becomes "12"; a code with no
					// dot stays whole.
					sMPK = sMPK.split("[.]")[0];
				}
				
				log.debug( "sOnePM:" + sOnePM );
				// Rows without a short name are skipped, while a null code paired with a name
				// still yields "null-name".
				if( sOnePM != null )
				{
					// A newline is added only between entries, never before the first one.
					if( sResult.compareToIgnoreCase( "" ) != 0 )
						sResult = sResult + "\n";
					sResult = sResult + sMPK + "-" + sOnePM; 
				}
			}
			log.debug( "sResult:" + sResult );;
			
			rs.close();
			stmt.close();
			//
			// Close connection
			//
			con.close();
		}
		catch( SQLException e )
		{
			log.error(e.getMessage(), e);
		}
		catch( Exception e )
		{
			log.error(e.getMessage(), e);
		}
		finally
		{
			DBManagement.CloseConnection(con);
		}
		return sResult;
	}

}
