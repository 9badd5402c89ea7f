/*
 * Reads one invoice record by document id into workflow output parameters, then fills six list
 * parameters with column values read from Excel sheets. execute opens a connection from
 * DBManagement.ConnectToDB and runs a parameterised select on pm_idx_LM_rej. It copies six columns
 * of the matching row into the outputs. After that, even if the database step failed, it calls the
 * six getters. Each getter builds a file path from the Shark "WorkingDirectory" property and reads
 * one column from sheet Arkusz1 through the JDBC-ODBC Excel driver. It joins the non-null values
 * with "\n". Errors are logged and leave outputs unchanged or partly filled.
 */
package com.talrarex.util.extension;

import com.talrarex.DirectDB.DBManagement;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.log4j.Logger;
import org.enhydra.shark.Shark;
import org.enhydra.shark.api.internal.toolagent.AppParameter;

public class GetLMInvoiceData {
	/**
	 * Logger is looked up by a fixed name rather than by class, so its output follows that
	 * logger's configuration.
	 */
	public static Logger log = Logger.getLogger("MojLog");
	public GetLMInvoiceData(){}
	/**
	 * i_Id_dokumentu is the only input. Every other parameter is an output written through its
	 * the_value field: six from the query, six list strings from the spreadsheets.
	 */
	public static void execute(AppParameter i_Id_dokumentu, AppParameter o_Nr_faktury, AppParameter o_nip, AppParameter o_Kwota_netto, AppParameter o_Data_wystawienia_faktury, AppParameter o_firm_list, AppParameter o_sklep_list, AppParameter o_mpk_list, AppParameter o_konto_list, AppParameter o_projekt_list, AppParameter o_kontrahent, AppParameter o_dostawca, AppParameter o_nr_dostawcy)
	{
		log.debug("*******************************GetLMDocumentInfo ivnoked***************");

		String sQuerry = "Select * from pm_idx_LM_rej where Id_dokumentu = ?";
		log.debug("sQuerry:"+sQuerry);
		Connection con = null;
		PreparedStatement st = null;
        try
        {
			 con = DBManagement.ConnectToDB();

			if( ! con.isClosed())
			{

				st = con.prepareStatement(sQuerry);
				// String.valueOf turns a null id into the text "null", which is then sent as the
				// parameter value.
				st.setString(1, String.valueOf(i_Id_dokumentu.the_value));
				ResultSet rs = null;

				log.debug("Querry: "+sQuerry);
				rs = st.executeQuery();
				log.debug("Querry completed");


				// Each matching row overwrites the outputs, so with several matches the last row
				// wins. With no match, the six outputs keep whatever they held before the call.
				while(rs.next())
				{
					o_Nr_faktury.the_value = rs.getString("Nr_faktury");
					o_nip.the_value = rs.getString("nip");
					o_Kwota_netto.the_value = rs.getString("Kwota_netto");
					o_Data_wystawienia_faktury.the_value = rs.getString("Data_wystawienia_faktury");
					o_dostawca.the_value= rs.getString("Dostawca");
					o_nr_dostawcy.the_value = rs.getString("Nr_dostawcy");
				}
				log.debug("End Querry");
			}

        }
        catch(Exception e)
        {
            // Any failure (connect, prepare, query) is only logged, and the method goes on to the
            // list lookups below.
            log.error("Exception: "+e.getMessage(), e);
		}
		finally
        {
			//close connection
			try
            {
                // Only the connection is closed here, and a failure to close is logged at debug
                // level.
                if (con != null) con.close();
            }
            catch (SQLException e)
            {
                log.debug("GetATEMInvoiceData - Problems while executing procedure");
            }
		}
		// These run after the database part whatever its outcome. Each getter opens its own Excel
		// connection, so one call makes six more connections.
		o_firm_list.the_value = getFirm();
		o_sklep_list.the_value = getSklep();
		o_mpk_list.the_value = getMPK();
		o_konto_list.the_value = getKonto();
		o_projekt_list.the_value = getProjekt();
		o_kontrahent.the_value = getKontrahent();
	}
	/**
	 * Returns the non-null Firma values from sheet Arkusz1 of Firmy.xls, one per line. It returns
	 * "" when the sheet has none, and the values gathered so far when an error occurs.
	 */
	public static String getFirm()
	{
		String sResult = "";

		// All double quotes are stripped from the property and the file name is appended directly,
		// so the property must end with a path separator. A missing property makes replaceAll
		// throw outside the try, and that exception leaves execute.
		String sWorkDir = Shark.getInstance().getProperties().getProperty("WorkingDirectory").replaceAll("[\"]", "");
		String sXLSFilePath = sWorkDir + "Firmy.xls";
		Connection con = null;
		String sQuery = "";


		// The bracketed name with a trailing $ addresses a worksheet for the Excel ODBC driver,
		// and the quoted identifier is the column's header text.
		sQuery = "select \"Firma\" from [Arkusz1$]  ";

		log.debug("sQuery:"+sQuery);
		log.debug("sXLSFilePath:"+sXLSFilePath);



		String DATABASE_URL = "jdbc:odbc:Driver={Microsoft Excel Driver (*.xls)};DBQ=" + sXLSFilePath +";DriverID=22;READONLY=false";
		try{

			String DRIVER_NAME = "sun.jdbc.odbc.JdbcOdbcDriver";
			// Loading the bridge class registers it with DriverManager before getConnection. If
			// the class is absent, the general catch below prints the trace and "" is returned.
			Class.forName(DRIVER_NAME);

			con = DriverManager.getConnection( DATABASE_URL );

			Statement stmt = con.createStatement();
			ResultSet rs = stmt.executeQuery(sQuery );
			while (rs.next()) {
				log.debug("OK3");
				String firm_list = rs.getString("Firma");
				log.debug("firm_list:"+firm_list);
				if(firm_list != null ){
					// A separator is added before every value except the first. For example, rows
					// "A", null, "B" give "A\nB". If the first value is an empty string, the
					// result stays "", so the next value gets no leading separator.
					if( sResult.compareToIgnoreCase("") != 0 ) sResult += "\n";
		    		sResult += firm_list;
		    	}

			}

			rs.close();
			stmt.close();

		}
		catch( SQLException e )
		{
			// SQL errors are logged and other exceptions printed to standard error. Both fall
			// through to return the partial result.
			log.error(e);

		}
		catch(Exception e){
			e.printStackTrace();
		}
		finally
		{
			// Uses the com.talrarex.database DBManagement, not the DirectDB one imported above. It
			// receives null when getConnection failed.
			com.talrarex.database.DBManagement.CloseConnection(con);
		}



		return sResult;
	}
	/**
	 * Same steps as getFirm, reading column Sklep from Sklepy.xls.
	 */
	public static String getSklep()
	{
		String sResult = "";

		String sWorkDir = Shark.getInstance().getProperties().getProperty("WorkingDirectory").replaceAll("[\"]", "");
		String sXLSFilePath = sWorkDir + "Sklepy.xls";
		Connection con = null;
		String sQuery = "";


		sQuery = "select \"Sklep\" from [Arkusz1$]  ";

		log.debug("sQuery:"+sQuery);
		log.debug("sXLSFilePath:"+sXLSFilePath);

		String DATABASE_URL="jdbc:odbc:Driver={Microsoft Excel Driver (*.xls)};DBQ=" + sXLSFilePath +";DriverID=22;READONLY=false";
		try{

			String DRIVER_NAME = "sun.jdbc.odbc.JdbcOdbcDriver";
			Class.forName(DRIVER_NAME);

			con = DriverManager.getConnection( DATABASE_URL );

			Statement stmt = con.createStatement();
			ResultSet rs = stmt.executeQuery(sQuery );
			while (rs.next()) {
				log.debug("OK3");
				String sklep_list = rs.getString("Sklep");
				log.debug("sklep_list:"+sklep_list);

				if(sklep_list != null ){
					if( sResult.compareToIgnoreCase("") != 0 ) sResult += "\n";
		    		sResult += sklep_list;
		    	}

			}

			rs.close();
			stmt.close();

		}
		catch( SQLException e )
		{
			log.error(e);

		}
		catch(Exception e){
			e.printStackTrace();
		}
		finally
		{
			com.talrarex.database.DBManagement.CloseConnection(con);
		}



		return sResult;
	}
	/**
	 * Same steps as getFirm, reading column MPK from Mpk.xls.
	 */
	public static String getMPK()
	{
		String sResult = "";

		String sWorkDir = Shark.getInstance().getProperties().getProperty("WorkingDirectory").replaceAll("[\"]", "");
		String sXLSFilePath = sWorkDir + "Mpk.xls";
		Connection con = null;
		String sQuery = "";


		sQuery = "select \"MPK\" from [Arkusz1$]  ";

		log.debug("sQuery:"+sQuery);
		log.debug("sXLSFilePath:"+sXLSFilePath);



		String DATABASE_URL="jdbc:odbc:Driver={Microsoft Excel Driver (*.xls)};DBQ=" + sXLSFilePath +";DriverID=22;READONLY=false";
		try{

			String DRIVER_NAME = "sun.jdbc.odbc.JdbcOdbcDriver";
			Class.forName(DRIVER_NAME);

			con = DriverManager.getConnection( DATABASE_URL );

			Statement stmt = con.createStatement();
			ResultSet rs = stmt.executeQuery(sQuery );
			while (rs.next()) {
				log.debug("OK3");
				String mpk_list = rs.getString("MPK");
				log.debug("mpk_list:"+mpk_list);

				if(mpk_list != null ){
					if( sResult.compareToIgnoreCase("") != 0 ) sResult += "\n";
		    	sResult += mpk_list;
		    	}

			}

			rs.close();
			stmt.close();

		}
		catch( SQLException e )
		{
			log.error(e);

		}
		catch(Exception e){
			e.printStackTrace();
		}
		finally
		{
			com.talrarex.database.DBManagement.CloseConnection(con);
		}



		return sResult;
	}
	/**
	 * Same steps as getFirm, reading column Konto from Konto.xls.
	 */
	public static String getKonto()
	{
		String sResult = "";

		String sWorkDir = Shark.getInstance().getProperties().getProperty("WorkingDirectory").replaceAll("[\"]", "");
		String sXLSFilePath = sWorkDir + "Konto.xls";
		Connection con = null;
		String sQuery = "";


		sQuery = "select \"Konto\" from [Arkusz1$]  ";

		log.debug("sQuery:"+sQuery);
		log.debug("sXLSFilePath:"+sXLSFilePath);



		String DATABASE_URL="jdbc:odbc:Driver={Microsoft Excel Driver (*.xls)};DBQ=" + sXLSFilePath +";DriverID=22;READONLY=false";
		try{

			String DRIVER_NAME = "sun.jdbc.odbc.JdbcOdbcDriver";
			Class.forName(DRIVER_NAME);

			con = DriverManager.getConnection( DATABASE_URL );

			Statement stmt = con.createStatement();
			ResultSet rs = stmt.executeQuery(sQuery );
			while (rs.next()) {
				log.debug("OK3");
				String konto_list = rs.getString("Konto");
				log.debug("konto_list:"+konto_list);
				if(konto_list != null ){
					if( sResult.compareToIgnoreCase("") != 0 ) sResult += "\n";
		    		sResult += konto_list;
		    	}

			}

			rs.close();
			stmt.close();

		}
		catch( SQLException e )
		{
			log.error(e);

		}
		catch(Exception e){
			e.printStackTrace();
		}
		finally
		{
			com.talrarex.database.DBManagement.CloseConnection(con);
		}



		return sResult;
	}
	/**
	 * Same steps as getFirm, reading column Projekt from Projekt.xls. It also logs the accumulated
	 * result after every row.
	 */
	public static String getProjekt()
	{
		String sResult = "";

		String sWorkDir = Shark.getInstance().getProperties().getProperty("WorkingDirectory").replaceAll("[\"]", "");
		String sXLSFilePath = sWorkDir + "Projekt.xls";
		Connection con = null;
		String sQuery = "";


		sQuery = "select \"Projekt\" from [Arkusz1$]  ";

		log.debug("sQuery:"+sQuery);
		log.debug("sXLSFilePath:"+sXLSFilePath);



		String DATABASE_URL="jdbc:odbc:Driver={Microsoft Excel Driver (*.xls)};DBQ=" + sXLSFilePath +";DriverID=22;READONLY=false";
		try{

			String DRIVER_NAME = "sun.jdbc.odbc.JdbcOdbcDriver";
			Class.forName(DRIVER_NAME);

			con = DriverManager.getConnection( DATABASE_URL );

			Statement stmt = con.createStatement();
			ResultSet rs = stmt.executeQuery(sQuery );
			while (rs.next()) {
				log.debug("OK3");
				String projekt_list = rs.getString("Projekt");
				log.debug("firm_list:"+projekt_list);
				if(projekt_list != null ){
					if( sResult.compareToIgnoreCase("") != 0 ) sResult += "\n";
		    		sResult += projekt_list;
		    	}

				log.debug("sResult:"+sResult);
			}

			rs.close();
			stmt.close();

		}
		catch( SQLException e )
		{
			log.error(e);

		}
		catch(Exception e){
			e.printStackTrace();
		}
		finally
		{
			com.talrarex.database.DBManagement.CloseConnection(con);
		}



		return sResult;
	}
	/**
	 * Same steps as getFirm, reading column Kontrahent from Kontrahenci.xls.
	 */
	public static String getKontrahent()
	{
		String sResult = "";

		String sWorkDir = Shark.getInstance().getProperties().getProperty("WorkingDirectory").replaceAll("[\"]", "");
		String sXLSFilePath = sWorkDir + "Kontrahenci.xls";
		Connection con = null;
		String sQuery = "";


		 sQuery = "select \"Kontrahent\" from [Arkusz1$]  ";

		log.debug("sQuery:"+sQuery);
		log.debug("sXLSFilePath:"+sXLSFilePath);



		String DATABASE_URL="jdbc:odbc:Driver={Microsoft Excel Driver (*.xls)};DBQ=" + sXLSFilePath +";DriverID=22;READONLY=false";
		try{

			String DRIVER_NAME = "sun.jdbc.odbc.JdbcOdbcDriver";
			Class.forName(DRIVER_NAME);

			con = DriverManager.getConnection( DATABASE_URL );

			Statement stmt = con.createStatement();
			ResultSet rs = stmt.executeQuery(sQuery );
			while (rs.next()) {
				log.debug("OK3");
				String kontrahent_list = rs.getString("Kontrahent");
				log.debug("kontahent_list:"+kontrahent_list);

				if(kontrahent_list != null ){
					if( sResult.compareToIgnoreCase("") != 0 ) sResult += "\n";
		    		sResult += kontrahent_list;
		    	}

			}

			rs.close();
			stmt.close();

		}
		catch( SQLException e )
		{
			log.error(e);

		}
		catch(Exception e){
			e.printStackTrace();
		}
		finally
		{
			com.talrarex.database.DBManagement.CloseConnection(con);
		}



		return sResult;
	}

}
