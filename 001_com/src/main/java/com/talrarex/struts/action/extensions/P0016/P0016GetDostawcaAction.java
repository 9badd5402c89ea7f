/*
 * Looks up supplier details in pm_idx_ob_faktur by the tax number in the "param" request parameter
 * and hands them to the "respone" forward as four AjaxRespone pairs. Each pair joins a target name
 * from the semicolon-separated "dest" parameter with one column value. A missing "param" or a
 * placeholder value ends the request with a null forward.
 */
package com.talrarex.struts.action.extensions.P0016;

import com.talrarex.database.DBManagement;
import com.talrarex.util.extension.AjaxRespone;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class P0016GetDostawcaAction extends Action {

	public static Logger log = Logger.getLogger( P0016GetDostawcaAction.class );

	@SuppressWarnings("unused")
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
	{   	
		log.debug("P0004GetDostawca2");
		String sParam = request.getParameter( "param" );
		if(sParam==null)
		{
			return null;
		}	
		// Upper-casing happens before the lookup, so the nip column is matched against the
		// upper-case form of the input.
		sParam = sParam.toUpperCase();
		String sDestination = request.getParameter( "dest" );
		
		
		int check=0;
			
		// if sParam != 0 szukaj dostawcy po nrze NIP
		String message = "";
		// The values "brak", "0" and the empty string, compared ignoring case, skip the lookup and
		// fall through to the final null return.
		if( sParam.compareToIgnoreCase( "brak" ) != 0  && sParam.compareToIgnoreCase( "0" ) != 0 && sParam.compareToIgnoreCase( "" ) != 0 )
		{
			// These empty defaults stay in place when no row matches, so the response still
			// carries four pairs, all with empty values.
			String dostawca = "";
			String nr_dostawcy = "";
			String adres_dostawcy = "";
			String nr_rachunku = "";
			
			Connection con = null;
			PreparedStatement st = null;
			
			try
			{
				con = DBManagement.ConnectToDB();
				String sQuerry = "select dostawca ,nr_dostawcy ,adres_dostawcy ,nr_rachunku from pm_idx_ob_faktur where nip = ?";
				
				if( !con.isClosed() )
				{
					ResultSet rs = null;
					st = con.prepareStatement( sQuerry );
					st.setString( 1, sParam );
					rs = st.executeQuery();
					// Only the first matching row is used; any further rows with the same nip are
					// ignored.
					if( rs.next() )
					{
						dostawca = rs.getString( "dostawca" );
						nr_dostawcy = rs.getString( "nr_dostawcy" );
						adres_dostawcy = rs.getString( "adres_dostawcy" );
						nr_rachunku = rs.getString( "nr_rachunku" );
					}
					rs.close();
					st.close();
				}
				
				
				// "dest" must list at least four names, in column order; with fewer, the index
				// exception lands in the catch block, which returns the same forward without the
				// alParams attribute.
				String sDest[] = sDestination.split( ";" );
				AjaxRespone ajaxRespone = new AjaxRespone( sDest[0], dostawca );
				ArrayList<AjaxRespone> alParams = new ArrayList<AjaxRespone>();
				alParams.add( ajaxRespone );
				ajaxRespone = new AjaxRespone( sDest[1], nr_dostawcy );
				alParams.add( ajaxRespone );
				ajaxRespone = new AjaxRespone( sDest[2], adres_dostawcy );
				alParams.add( ajaxRespone );
				ajaxRespone = new AjaxRespone( sDest[3], nr_rachunku );
				alParams.add( ajaxRespone );
				request.setAttribute("alParams", alParams);
				
				return mapping.findForward( "respone" );

			}
			catch (Exception e) {
				log.error("Error:" + e.getMessage(), e);
				return mapping.findForward( "respone" );
			}
			finally {
				// The statement is closed again here because an exception before the normal close
				// would otherwise leave it open.
				if (st != null) {
					try {
						st.close();
					}
					catch( SQLException sqle ) {
						log.error( sqle.getMessage(), sqle );
					}
				}
				DBManagement.CloseConnection(con);
			}
		}
		return null;
	}
}
