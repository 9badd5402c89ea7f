/*
 * Fills invoice fields for a workflow tool call by looking up the pm_klienci row whose nip matches
 * param1, then stamps today's date. result1, result2 and result3 receive the nazwa, adres and
 * klientid columns. result4 receives the date as yyyy-MM-dd.
 */
package com.talrarex.util;

import com.talrarex.database.DBManagement;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;
import org.enhydra.shark.api.internal.toolagent.AppParameter;

public class GetInvoiceData 
{
	
	//logi
	public static Logger log					= Logger.getLogger(GetInvoiceData.class);
	
	
	public static void execute(AppParameter param1, AppParameter result1, AppParameter result2, AppParameter result3, AppParameter result4){
		try {

			String sTmpIdStr	= (String)param1.the_value;
			
			String sQuerry = "Select * from pm_klienci where nip = ?";

			Connection con 		= null;
	        PreparedStatement st 		= null;		      
	        try
			{
	            con 			= DBManagement.ConnectToDB();
	            
	            
	            if(!con.isClosed()){	            	
	            	st 		= con.prepareStatement(sQuerry);
	            	st.setString(1, sTmpIdStr);
	            	ResultSet rs 		= null;
	            	log.debug("Querry: "+sQuerry);
	            	rs = st.executeQuery();
	            	log.debug("Querry completed");
	            	// With several matches the last row wins; with none, result1 to result3 keep
	            	// their previous values.
	            	while(rs.next()){	
	            		result1.the_value = rs.getString("nazwa");
	            		result2.the_value = rs.getString("adres");
	            		result3.the_value = rs.getString("klientid");
	            	}
	            	
	            	log.debug("End Querry");
	            	
	            	// This is reached only when the connection was open and the query did not
	            	// throw, so a failed lookup leaves result4 unset.
	            	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	            	String data = sdf.format(new Date());
	            	
	            	result4.the_value = data;
	            }
			}
			catch (Exception e)
			{
				log.error(e.getMessage(),e);
			}
			finally {
				if (st != null)
				  try {
				    st.close();
				  } catch (SQLException sqle) {
					  log.error(sqle.getMessage(),sqle);
				  }
				DBManagement.CloseConnection(con);
			}
			
		}
		catch (Exception ex)
		{
			log.debug("GetDataForInvoice - Problems while executing procedure", ex);
		}
    }
}
