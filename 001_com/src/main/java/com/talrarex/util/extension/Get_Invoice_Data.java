/*
 * Looks up one row of pm_idx_rejestracja by the identyfikator held in the first parameter and
 * copies seven of its columns into seven output parameters. The connection comes from
 * com.talrarex.database.DBManagement. In finally, the statement is closed and the connection
 * handed back. Any exception during lookup is only logged.
 */
package com.talrarex.util.extension;

import com.talrarex.database.DBManagement;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;
import org.enhydra.shark.api.internal.toolagent.AppParameter;

/**
 * Klasa ma za zadanie pobierać informacje o fakturze
 * i wpisywać do danych w workflow
 */
public class Get_Invoice_Data {
	public static Logger log = Logger.getLogger(Get_Invoice_Data.class);

	public Get_Invoice_Data()
	{}

	/**
	 * o_idDokumentu is read, not written. o_1 to o_7 receive, in order: numer_faktury,
	 * nazwa_dostawcy, nip, data_skanowania, data_wystawienia, numer_akceptacji and numer_bankowy.
	 */
	public static void execute(AppParameter o_idDokumentu, AppParameter o_1, AppParameter o_2, AppParameter o_3, AppParameter o_4,AppParameter o_5,AppParameter o_6,AppParameter o_7)
		throws ClassNotFoundException
	{
		log.debug("Get_Invoice_Data");

		String sQuerry = "Select * from pm_idx_rejestracja where identyfikator = ?";
		Connection con = null;
		PreparedStatement st = null;
		try
        {
			con = DBManagement.ConnectToDB();

			if( ! con.isClosed())
			{
				st = con.prepareStatement(sQuerry);
				st.setString(1, String.valueOf(o_idDokumentu.the_value));
				ResultSet rs = null;

				log.debug("Querry: "+sQuerry);
				rs = st.executeQuery();
				log.debug("Querry completed");


				// The last matching row wins. If nothing matches, the outputs keep their earlier
				// values and the log line below prints them unchanged.
				while(rs.next())
				{
					o_1.the_value=rs.getString("numer_faktury");
					o_2.the_value=rs.getString("nazwa_dostawcy");
					o_3.the_value=rs.getString("nip");
					o_4.the_value=rs.getString("data_skanowania");
					o_5.the_value=rs.getString("data_wystawienia");
					o_6.the_value=rs.getString("numer_akceptacji");
					o_7.the_value=rs.getString("numer_bankowy");
				}

				log.debug(o_1.the_value+", "+o_2.the_value+", "+o_3.the_value+", "+o_4.the_value+", "+o_5.the_value+", "	+o_6.the_value+", "+o_7.the_value);

				log.debug("End Querry");
			}
        }
        catch(Exception e)
        {
            log.error(e.getMessage(),e);
		} 
		finally
        { 
			//close connection
			if(st != null){
				try {
					st.close();
				} catch (SQLException sqle) {
					log.error(sqle.getMessage(),sqle);
				}
			}
			DBManagement.CloseConnection(con);
		}
	}

}
