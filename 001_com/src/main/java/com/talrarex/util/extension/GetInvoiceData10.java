/*
 * Loads an invoice row from pm_custom_invoices by document number and copies nine of its columns
 * into the outputs, with the net amount converted to Double. Any failure is logged and ends in a
 * RuntimeException, while the statement and the DBManagement connection are still closed in the
 * finally block.
 */
package com.talrarex.util.extension;

import com.talrarex.database.DBManagement;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;
import org.enhydra.shark.api.internal.toolagent.AppParameter;

public class GetInvoiceData10 {

    public static Logger log = Logger.getLogger(GetInvoiceData10.class);

    public static void execute(	AppParameter documentNumberParam, 
    							AppParameter invoiceNumber,
    							AppParameter supplier,
    							AppParameter netAmount,
    							AppParameter vat,
    							AppParameter dueDate,
    							AppParameter responsiblePerson,
    							AppParameter journalNumber,
    							AppParameter orderNumber,
    							AppParameter registrationDate) {

        try {
            // A non-String value throws a ClassCastException that the outer catch logs at debug
            // level and passes on.
            String documentNumber = (String) documentNumberParam.the_value;
            String sQuerry = "Select * from pm_custom_invoices where nr_dokumentu = ?";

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
                
                    // Every row overwrites all outputs, so the last matching row wins; with no
                    // rows nothing is assigned and no error is raised.
                    while (rs.next()) {
                        invoiceNumber.the_value = rs.getString("nr_faktury");
                        supplier.the_value = rs.getString("dostawca");
                        // kwota_netto must be a decimal string: "1234.50" becomes 1234.5, while a
                        // null column or text such as "n/a" throws and takes the rethrow path.
                        netAmount.the_value = new Double(rs.getString("kwota_netto"));
                        vat.the_value = rs.getString("vat");
                        dueDate.the_value = rs.getString("termin");
                        responsiblePerson.the_value = rs.getString("osoba_odp");
                        journalNumber.the_value = rs.getString("nr_dziennika");
                        orderNumber.the_value = rs.getString("nr_zamowienia");
                        registrationDate.the_value = rs.getString("data_rejestracji");                        
                    }
                    log.debug("End Querry");
                }
            } catch (Exception e) {
                // Failures are logged and rethrown, so the caller does not go on with partly
                // filled outputs.
                log.error(e.getMessage(), e);
                throw e;
            } finally {
            	// A failed close is logged but not thrown, so it cannot replace the original
            	// exception or skip closing the connection.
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
            log.debug("GetDataForInvoice - Problems while executing procedure", ex);
            // Both the cast failure and the rethrown query error arrive here and leave wrapped in
            // an unchecked RuntimeException, since execute declares no checked exceptions.
            throw new RuntimeException(ex);
	}
   
    }

}
