/*
 * Derives invoice routing values for a workflow tool call from an identifier in param1, a username
 * in param2 and any value already in result1. The identifier is split into a department part, a
 * user id and a remainder, either at spaces or at fixed positions when it has no space. The
 * department code picks a description for result4. Exactly three parts switch result3 to the
 * project label and start a pm_custom_users lookup that may fill result2 and replace result4.
 */
package com.talrarex.util;

import com.talrarex.database.DBManagement;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;
import org.enhydra.shark.api.internal.toolagent.AppParameter;

public class EmptyTask {
	
	//logi
	public static Logger log					= Logger.getLogger(EmptyTask.class);
	
	
	/**
	 * All parameters are read and written through the_value; param1 and param2 must hold strings,
	 * and an empty or null result1 lets the code fill it.
	 */
	public static void execute(AppParameter param1, AppParameter param2, AppParameter result1, AppParameter result2, AppParameter result3, AppParameter result4){


		try {

			String sTmpIdStr1	= (String)param1.the_value;
			String sTmpIdStr2	= (String)param2.the_value;
			String sTmpIdStr3	= (String)result1.the_value;
			boolean bShort = false;
			log.debug("p1: "+sTmpIdStr1);
			log.debug("p2: "+sTmpIdStr2);
			log.debug("p3: "+sTmpIdStr3);
			
			String[] asValues = sTmpIdStr1.split(" ");
			
			// With no space, a 4-character id gets two slots and one of 6 or more gets three;
			// other lengths keep the single split token.
			if(asValues.length<2){
				
				if(sTmpIdStr1.length()>=6){
					asValues = new String[3];
				}
				if(sTmpIdStr1.length()==4){
					asValues = new String[2];
				}
				bShort = true;
			}
			
			// Fixed positions, e.g. "04123456" gives "04", "1234", "56", and "0412" gives "04",
			// "12".
			if(sTmpIdStr1.length()>=6 && bShort){
				asValues[0] = sTmpIdStr1.substring(0, 2);
				asValues[1] = sTmpIdStr1.substring(2,6);
				asValues[2] = sTmpIdStr1.substring(6);
			}
			if(sTmpIdStr1.length()==4 && bShort){
				asValues[0] = sTmpIdStr1.substring(0, 2);
				asValues[1] = sTmpIdStr1.substring(2);
			}

			
			if(sTmpIdStr1.compareTo("")!=0 && sTmpIdStr1.length()>=4 ){
			
				// A preset result1 is kept; otherwise the first part is used, prefixed with "10"
				// for unspaced ids, so "04" becomes "1004".
				if(sTmpIdStr3==null || sTmpIdStr3.compareToIgnoreCase("")==0){
					result1.the_value = asValues[0];
					if(bShort)
						result1.the_value = "10"+result1.the_value;
				}
				
				// The full and the two-digit code are both accepted; any other code falls back to
				// the 1003 description.
				if(result1.the_value.toString().compareToIgnoreCase("1004")==0 || 
						result1.the_value.toString().compareToIgnoreCase("04")==0){
					result4.the_value = "1004 DI FK – Dział Inwestycji Filia Katowice";
				}else if(result1.the_value.toString().compareToIgnoreCase("1009")==0 || 
						result1.the_value.toString().compareToIgnoreCase("09")==0){
					result4.the_value = "1009 RUS Śląsk – Rejon Utrzymania Sieci Śląsk";
				}else{
					result4.the_value = "1003 DI FG – Dział Inwestycji Filia Gdynia";
				}					
			}else{				
				// Ids shorter than 4 characters choose the department from the username in param2,
				// with 1003 as the default.
				if(sTmpIdStr2.compareToIgnoreCase("jdoe")==0){
					result4.the_value = "1003 DI FG – Dział Inwestycji Filia Gdynia";
					result1.the_value = "1003";
				}else if(sTmpIdStr2.compareToIgnoreCase("asmith")==0){
					result4.the_value = "1004 DI FK – Dział Inwestycji Filia Katowice";
					result1.the_value = "1004";
				}else if(sTmpIdStr2.compareToIgnoreCase("bjones")==0){
					result4.the_value = "1009 RUS Śląsk – Rejon Utrzymania Sieci Śląsk";
					result1.the_value = "1009";
				}else{
					result4.the_value = "1003 DI FG – Dział Inwestycji Filia Gdynia";
					result1.the_value = "1003";
				}	
			}

			// Only exactly three parts mean a user id is present; fewer or more select the other
			// label.
			if(asValues.length==3){
				
				result3.the_value = "Faktura projektowa";
				
				String sUserId = asValues[1];
				String sQuerry = "Select * from pm_custom_users where userid = ?";
				
				Connection con 		= null;
		        PreparedStatement st 		= null;		      
		        try
				{
		            con 			= DBManagement.ConnectToDB();
		            
		            if(!con.isClosed()){	            	
		            	st 		= con.prepareStatement(sQuerry);
		            	st.setString(1, sUserId);
		            	ResultSet rs 		= null;
		            	
		            	log.debug("Querry: "+sQuerry);
		            	
		            	rs = st.executeQuery();
		            	
		            	log.debug("Querry completed");
		            	
		            	// Each matching row may rewrite result4, so the last row wins; result2 is
		            	// set once, only while still empty.
		            	while(rs.next()){	
		            		if(result2.the_value==null || result2.the_value.toString().compareToIgnoreCase("")==0)
		            			result2.the_value = asValues[1] + " " +rs.getString("username");
		            		
		            		// A failing read of the cost column sets result4 to empty instead of
		            		// ending the loop.
		            		try{
			            		result4.the_value = rs.getString("Koszt_komorki_organizacyjnej");
		            		}catch(Exception ex){
		            			result4.the_value = "";
		            		}
		            	}		            	
		            	log.debug("result2:"+result2.the_value);
		            	log.debug("End Querry");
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
			}else{
				result3.the_value = "Faktura kosztów pośrednich";
			}			
			
			log.debug("result3:"+result3.the_value);
		}
		catch (Exception ex)
		{
			// Any failure is logged only at debug level, and results keep whatever was assigned
			// before it.
			log.debug("EmptyTask - Problems while executing procedure", ex);
		}
    }
}
