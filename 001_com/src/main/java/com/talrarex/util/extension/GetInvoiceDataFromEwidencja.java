/*
 * Looks up a row in pm_idx_rej_faktur by document number and copies the supplier name, responsible
 * person and registration date into the outputs. Query errors are logged at error level and a cast
 * failure at debug level; none reaches the caller, who then sees the outputs unchanged.
 */
package com.talrarex.util.extension;

import com.talrarex.database.DBManagement;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;
import org.enhydra.shark.api.internal.toolagent.AppParameter;

public class GetInvoiceDataFromEwidencja {

    public static Logger log = Logger.getLogger(GetInvoiceDataFromEwidencja.class);

    public static void execute(	AppParameter documentNumberParam, 
    							AppParameter supplierName,
    							AppParameter responsiblePerson,
    							AppParameter registrationDate) {

        try {
            // A non-String document number throws ClassCastException before any connection is
            // opened.
            String documentNumber = (String) documentNumberParam.the_value;
            String sQuerry = "Select * from pm_idx_rej_faktur where nr_dokumentu = ?";

            Connection con = null;
			PreparedStatement st=null;
            try {
                con = DBManagement.ConnectToDB();

                if (!con.isClosed()) {
                    st = con.prepareStatement(sQuerry);
                    st.setString(1, documentNumber);
                    ResultSet rs=null;
                    log.debug("Querry: " + sQuerry);
                    rs = st.executeQuery();
                    log.debug("Querry completed");
                
                    // The last matching row wins; when nothing matches, the three outputs keep
                    // whatever values they held before.
                    while (rs.next()) {
                        
                        supplierName.the_value = rs.getString("nazwa_dostawcy");                        
                        responsiblePerson.the_value = rs.getString("odpowiedzialny");
                        registrationDate.the_value = rs.getString("data_rejestracji");                        
                    }
                    log.debug("End Querry");
                }
            } catch (Exception e) {
                log.error(e.getMessage(), e);
            } finally {
            	// The statement is closed before DBManagement.CloseConnection releases the
            	// connection, and a close failure is only logged.
            	if(st!=null){
            		try {
            			st.close();
            		} catch (SQLException sqle) { 
            			log.error(sqle.getMessage(),sqle); 
            		}
            	}
                DBManagement.CloseConnection(con);
            }
	} catch (Exception ex) {
            log.debug("GetInvoiceDataFromEwidencja - Problems while executing procedure", ex);
	}
   
    }

}
