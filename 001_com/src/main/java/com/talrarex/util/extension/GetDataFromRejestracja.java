/*
 * Reads a row from pm_idx_rejestr_dok by document number and copies six of its columns into the
 * output parameters. The DBManagement connection and the statement are released in the finally
 * block, and any error is logged at error level without being rethrown, so the caller only sees
 * outputs left unchanged.
 */
package com.talrarex.util.extension;

import com.talrarex.database.DBManagement;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;
import org.enhydra.shark.api.internal.toolagent.AppParameter;

public class GetDataFromRejestracja {

    public static Logger log = Logger.getLogger(GetDataFromRejestracja.class);

    public static void execute(	AppParameter documentNumberParam, 
    							AppParameter registrationDate,
    							AppParameter sender,
    							AppParameter sendDate,
    							AppParameter responsiblePerson,
    							AppParameter documentType,
    							AppParameter documentDescription) throws ClassNotFoundException {
        log.debug("GetDataFromRejestracja ivnoked");

        
        String sQuerry = "Select * from pm_idx_rejestr_dok where nr_dokumentu = ?";
        Connection con = null;
        PreparedStatement st = null;
        try {
            con = DBManagement.ConnectToDB();

            if (!con.isClosed()) {
                st = con.prepareStatement(sQuerry);
                // The input is turned into text with String.valueOf, so any type is accepted and a
                // null value is matched as the string "null".
                st.setString(1, String.valueOf(documentNumberParam.the_value));
                ResultSet rs = null;
                log.debug("Querry: " + sQuerry);
                rs = st.executeQuery();
                log.debug("Querry completed");

                // Later rows overwrite earlier ones; with no match the six outputs are left
                // untouched.
                while (rs.next()) {
                    

                    registrationDate.the_value = rs.getString("data_rejestracji");                    
                    sender.the_value = rs.getString("nadawca");
                    sendDate.the_value = rs.getString("data_nadania");
                    responsiblePerson.the_value = rs.getString("osoba_odp");
                    documentType.the_value = rs.getString("typ_dokumentu");
                    documentDescription.the_value = rs.getString("opis_dok");
                    
                }
                // The statement is closed here and again in finally; JDBC makes the second close a
                // no-op, while the finally close covers the failure path.
                rs.close();
                st.close();
                log.debug("End Querry");
            }
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        } finally {
        	if(st!=null){
        		try {
        			st.close();
        		} catch (SQLException sqle) { 
        			log.error(sqle.getMessage(),sqle); 
        		}
        	}
            DBManagement.CloseConnection(con);
        }

        log.debug("GetDataFromRejestracja ended");
    }
}
