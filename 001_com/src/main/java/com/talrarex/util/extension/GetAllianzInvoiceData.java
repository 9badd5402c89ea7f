/*
 * Looks up an order row in pm_idx_allianz_zamowienia by invoice number and copies five of its
 * columns into the output parameters. The connection comes from DBManagement and is closed in the
 * finally block after the statement; every error is logged rather than thrown, so on failure the
 * caller sees the outputs unchanged.
 */
package com.talrarex.util.extension;

import com.talrarex.database.DBManagement;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;
import org.enhydra.shark.api.internal.toolagent.AppParameter;

public class GetAllianzInvoiceData {

    public static Logger log = Logger.getLogger(GetAllianzInvoiceData.class);

    public static void execute(AppParameter invoiceNumberParam, AppParameter orderItems,
            AppParameter costCenter, AppParameter goodsPrice, AppParameter itemsCount,
            AppParameter itemsValue) throws ClassNotFoundException {
        log.debug("GetAllianzInvoiceData ivnoked");

        try {
            String invoiceNumber = (String) invoiceNumberParam.the_value;
            String sQuerry = "Select * from pm_idx_allianz_zamowienia where nr_faktury = ?";

            Connection con = null;
			PreparedStatement st=null;
            try {
                con = DBManagement.ConnectToDB();

                if (!con.isClosed()) {
                    st = con.prepareStatement(sQuerry);
                    st.setString(1, invoiceNumber);
                    ResultSet rs=null;
                    log.debug("Querry: " + sQuerry);
                    rs = st.executeQuery();
                    log.debug("Querry completed");
                
                    // Each row overwrites all five outputs, so with several matching rows the last
                    // one wins, and with none the outputs keep their previous values.
                    while (rs.next()) {
                        orderItems.the_value = rs.getString("pozycje_zamowienia");
                        costCenter.the_value = rs.getString("mpk");
                        goodsPrice.the_value = rs.getString("cena_towaru");
                        itemsCount.the_value = rs.getString("ilosc_pozycji");
                        itemsValue.the_value = rs.getString("wartosc_pozyji");                      
                    }
                    log.debug("End Querry");
                }
            } catch (Exception e) {
                log.error(e.getMessage(), e);
            } finally {
            	// The statement is closed before the connection is handed back; a failure closing
            	// it is only logged, so CloseConnection still runs.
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
            log.debug("GetAllianzInvoiceData - Problems while executing procedure", ex);
	}
   
    }

}
